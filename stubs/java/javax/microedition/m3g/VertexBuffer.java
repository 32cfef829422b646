// Stand-in for JSR-184 (M3G) VertexBuffer: keeps its positions (with scale and bias), normals and texture coordinates.
package javax.microedition.m3g;

public class VertexBuffer {
    public VertexArray positions, normals;
    public float positionScale;
    public float[] positionBias;
    public VertexArray[] texCoords = new VertexArray[2];
    public float[] texCoordScale = new float[2];

    public void setPositions(VertexArray positions, float scale, float[] bias) {
        this.positions = positions;
        positionScale = scale;
        positionBias = bias;
    }

    public void setNormals(VertexArray normals) {
        this.normals = normals;
    }

    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
        this.texCoords[index] = texCoords;
        texCoordScale[index] = scale;
    }
}
