// Stand-in for JSR-184 (M3G) Appearance: keeps its textures, material and polygon mode.
package javax.microedition.m3g;

public class Appearance {
    public Texture2D[] textures = new Texture2D[2];
    public Material material;
    public PolygonMode polygonMode;

    public void setTexture(int index, Texture2D texture) {
        textures[index] = texture;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public void setPolygonMode(PolygonMode polygonMode) {
        this.polygonMode = polygonMode;
    }

    public PolygonMode getPolygonMode() {
        return polygonMode;
    }
}
