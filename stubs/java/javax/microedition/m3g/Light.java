// Stand-in for JSR-184 (M3G) Light: keeps its mode, colour and intensity.
package javax.microedition.m3g;

public class Light {
    public static final int AMBIENT = 128;

    public int mode, color;
    public float intensity;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColor(int rgb) {
        color = rgb;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
