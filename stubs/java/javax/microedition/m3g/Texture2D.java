// Stand-in for JSR-184 (M3G) Texture2D: keeps its image, filtering, wrapping and blending.
package javax.microedition.m3g;

public class Texture2D {
    public static final int FILTER_BASE_LEVEL = 208;
    public static final int FILTER_NEAREST = 210;
    public static final int FUNC_REPLACE = 228;
    public static final int WRAP_REPEAT = 241;

    public Image2D image;
    public int levelFilter, imageFilter, wrappingS, wrappingT, blending;

    public Texture2D(Image2D image) {
        this.image = image;
    }

    public void setFiltering(int levelFilter, int imageFilter) {
        this.levelFilter = levelFilter;
        this.imageFilter = imageFilter;
    }

    public void setWrapping(int wrapS, int wrapT) {
        wrappingS = wrapS;
        wrappingT = wrapT;
    }

    public void setBlending(int func) {
        blending = func;
    }
}
