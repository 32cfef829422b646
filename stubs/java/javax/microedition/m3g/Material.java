// Stand-in for JSR-184 (M3G) Material: keeps its four colours and shininess.
package javax.microedition.m3g;

public class Material {
    public static final int AMBIENT = 1024;
    public static final int DIFFUSE = 2048;
    public static final int EMISSIVE = 4096;
    public static final int SPECULAR = 8192;

    public int ambient, diffuse, emissive, specular;
    public float shininess;

    public void setColor(int target, int argb) {
        if ((target & AMBIENT) != 0) ambient = argb;
        if ((target & DIFFUSE) != 0) diffuse = argb;
        if ((target & EMISSIVE) != 0) emissive = argb;
        if ((target & SPECULAR) != 0) specular = argb;
    }

    public void setShininess(float shininess) {
        this.shininess = shininess;
    }
}
