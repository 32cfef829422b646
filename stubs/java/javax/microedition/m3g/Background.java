// Stand-in for JSR-184 (M3G) Background: keeps its colour, image, crop and image modes.
package javax.microedition.m3g;

public class Background {
    public static final int BORDER = 32;

    public int color;
    public Image2D image;
    public int cropX, cropY, cropWidth, cropHeight;
    public int modeX, modeY;

    public void setColor(int argb) {
        color = argb;
    }

    public void setImage(Image2D image) {
        this.image = image;
    }

    public void setCrop(int x, int y, int width, int height) {
        cropX = x;
        cropY = y;
        cropWidth = width;
        cropHeight = height;
    }

    public void setImageMode(int modeX, int modeY) {
        this.modeX = modeX;
        this.modeY = modeY;
    }
}
