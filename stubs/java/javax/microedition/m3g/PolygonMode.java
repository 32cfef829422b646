// Stand-in for JSR-184 (M3G) PolygonMode: keeps its culling and perspective correction setting.
package javax.microedition.m3g;

public class PolygonMode {
    public static final int CULL_BACK = 160;

    public int culling;
    public boolean perspectiveCorrection;

    public void setCulling(int mode) {
        culling = mode;
    }

    public void setPerspectiveCorrectionEnable(boolean enable) {
        perspectiveCorrection = enable;
    }
}
