// Stand-in for JSR-184 (M3G) Image2D: keeps its format, size and the image or pixels it is given.
package javax.microedition.m3g;

public class Image2D {
    public static final int RGB = 99;

    public int format, width, height;
    public Object image;
    public byte[] pixels;

    public Image2D(int format, Object image) {
        this.format = format;
        this.image = image;
    }

    public Image2D(int format, int width, int height) {
        this.format = format;
        this.width = width;
        this.height = height;
    }

    public void set(int x, int y, int width, int height, byte[] image) {
        pixels = image;
    }
}
