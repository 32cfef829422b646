/*
 * Builds a textured M3G mesh for a named model from binary resources. Vertex positions, normals,
 * texture coordinates and triangle strip lengths come from /models/<name>/, and the texture from
 * /textures/<name>.png. The constructor fills the public vertexBuffer, indexBuffer and
 * appearances, and computes extents from the same vertex data. Values are stored as small integers
 * and mapped into float ranges by the vertex buffer's scale and bias. Two static string helpers,
 * for blank checks and platform strings, share no state with the mesh.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.ResourceLoader;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public class Model3D
{

    public VertexBuffer vertexBuffer;
    public IndexBuffer indexBuffer;
    public Appearance[] appearances;
    public float[] extents;

    /**
     * Every resource path is derived from name, and vertices.dat is read twice: once for extents
     * and once for the buffer. The offset applied is zero and both scales are one.
     */
    public Model3D(String name, Bitmap[] car, Appearance[] shadow, float[] wheelLPos, float[] wheelRotate,
            float[] viewScale, boolean smooth)
    {

        float[] pos = TransformUtils.newVector(0, 0, 0);
        float[] scale = TransformUtils.newVector(1, 1, 1);
        float[] tscale = TransformUtils.newVector(1, 1, 1);
        
        // Transform information using the scale
        extents = TransformUtils.computeExtents(TransformUtils.scaleVertices(TransformUtils.offsetVertices(
                Model3D.loadVertices("/models/" + name + "/"), pos), scale));

        // Vertex positions
        short[] vertices = Model3D.loadVertices("/models/" + name + "/");
        vertices = TransformUtils.offsetVertices(vertices, pos);
        vertices = TransformUtils.scaleVertices(vertices, scale);

        // Three components of two bytes each, matching the short data; the count is the number of
        // xyz triples.
        VertexArray vertexArray = new VertexArray(vertices.length / 3, 3, 2);
        vertexArray.set(0, vertices.length / 3, vertices);

        // Vertex normals
        byte[] nbucket = ResourceLoader.readByteArray("/models/" + name + "/" + "normals.dat");

        // Normals use one byte per component.
        VertexArray normalArray = new VertexArray(nbucket.length / 3, 3, 1);
        normalArray.set(0, nbucket.length / 3, nbucket);

        short[] texbuf = loadTextureData("/models/" + name + "/");
        texbuf = TransformUtils.scaleVertices(texbuf, tscale);

        // Texture coordinates have two components, stored as shorts.
        VertexArray texcoordArray = new VertexArray(texbuf.length / 2, 2, 2);
        texcoordArray.set(0, texbuf.length / 2, texbuf);

        vertexBuffer = new VertexBuffer();

        float[] coordScale = {1 / 255f, 1 / 255f, 1 / 255f};

        // Each stored position becomes value * 2/255 + 1/255 on every axis, so 127 maps to 1.0 and
        // -128 maps to -1.0.
        vertexBuffer.setPositions(vertexArray, 1 / 255f * 2f, coordScale);
        vertexBuffer.setNormals(normalArray);
        // Texture coordinates are scaled from 0..255 to 0..1 with no bias.
        vertexBuffer.setTexCoords(0, texcoordArray, 1 / 255f, null);

        // A TriangleStripArray built from a start index and strip lengths indexes vertices
        // consecutively from 0, so strip.dat holds the length of each strip.
        indexBuffer = new TriangleStripArray(0, ResourceLoader.readIntArray("/models/" + name + "/" + "strip.dat"));

        // Apply the material and texture to the appearance
        Bitmap img = new Bitmap("/textures/" + name + ".png");

        appearances = new Appearance[1];
        // createAppearance returns null on failure, so this slot can be null.
        appearances[0] = createAppearance(img, false);
    }

    private short[] loadTextureData(String path)
    {
        String searchPath = path + "texture.dat";
        short[] texbuf = ResourceLoader.readShortArray(searchPath);

        // flip the vertical texture coordinates
        for (int i = 1; i < texbuf.length; i += 2)
        {
            // Coordinates alternate u and v, so odd indices are v, flipped within 0..255: 0
            // becomes 255 and 255 becomes 0.
            texbuf[i] = (short) (255 - texbuf[i]);
        }

        return texbuf;
    }

    /**
     * When createpal is set, the texture is built from raw RGB bytes; otherwise it is built from
     * the platform image.
     */
    private Appearance createAppearance(Bitmap img, boolean createpal)
    {
        try
        {
            Image2D image;
            if (createpal)
            {
                image = new Image2D(Image2D.RGB, img.getWidth(), img.getHeight());
                image.set(0, 0, img.getWidth(), img.getHeight(), Bitmap.toRgbBytes(img));
            }
            else
            {
                image = new Image2D(Image2D.RGB, img.image);
            }

            Texture2D texture = new Texture2D(image);
            // Samples the base level only, with nearest filtering, repeats in both directions, and
            // the texture colour replaces the fragment colour.
            texture.setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST);
            texture.setWrapping(Texture2D.WRAP_REPEAT, Texture2D.WRAP_REPEAT);
            texture.setBlending(Texture2D.FUNC_REPLACE);

            Appearance appearance = new Appearance();
            appearance.setTexture(0, texture);

            Material material = new Material();
            // White ambient, a mid-grey diffuse and specular, and no emission.
            material.setColor(Material.AMBIENT, 0xFFFFFFFF);
            material.setColor(Material.EMISSIVE, 0x00000000);
            material.setColor(Material.DIFFUSE, 0xFFA4A4A4);
            material.setColor(Material.SPECULAR, 0x00808080);
            material.setShininess(96.07843f);
            appearance.setMaterial(material);

            PolygonMode polyMode = new PolygonMode();
            // Back faces are culled, so the strips' winding decides which side is visible.
            polyMode.setCulling(PolygonMode.CULL_BACK);
            appearance.setPolygonMode(polyMode);

            return appearance;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            e.printStackTrace();
            return null;
        }
    }

    private static short[] loadVertices(String path)
    {
        String searchPath = path + "vertices.dat";
        return ResourceLoader.readShortArray(searchPath);
    }

    /**
     * Checks if the string [text] is <code>null</code> or empty after trimming.
     *
     * @param text a string to be tested.
     * @return <code>true</code> if null or empty.
     */
    public static boolean isBlank(String text)
    {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Returns a platform indicator cut at the first ';', searched from the
     * first '/' if there is one.
     *
     * @param text a platform indicator.
     * @return extracted platform.
     * @throws IllegalArgumentException if text is <code>null</code> or empty.
     */
    public static String extractPlatform(final String text)
    {
        String result = text;

        if (isBlank(result))
        {
            throw new IllegalArgumentException("Platform must not be emoty.");
        }

        // "Model/1.0;extra" finds '/' at 5, then ';' from there, and returns "Model/1.0".
        // "abc;def", which has no '/', gives "abc".
        int loc = result.indexOf('/');

        if (loc != -1)
        {
            result.substring(0, loc);

            loc = result.indexOf(';', loc);

            if (loc != -1)
            {
                result = result.substring(0, loc);
            }

            return result;
        }

        loc = result.indexOf(';');

        if (loc != -1)
        {
            result = result.substring(0, loc);
        }

        return result;
    }

    private Model3D()
    {
    }
}
