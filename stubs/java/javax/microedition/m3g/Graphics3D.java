// Stand-in for JSR-184 (M3G) Graphics3D: one instance that keeps its target, viewport, camera and lights; it draws nothing.
package javax.microedition.m3g;

import java.util.Vector;

public class Graphics3D {
    private static Graphics3D instance;

    public Object target;
    public int viewportX, viewportY, viewportWidth, viewportHeight;
    public Camera camera;
    public Transform cameraTransform;
    public Vector lights = new Vector();

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public int addLight(Light light, Transform transform) {
        lights.addElement(light);
        return lights.size() - 1;
    }

    public void bindTarget(Object target, boolean depthBuffer, int hints) {
        this.target = target;
    }

    public void setViewport(int x, int y, int width, int height) {
        viewportX = x;
        viewportY = y;
        viewportWidth = width;
        viewportHeight = height;
    }

    public void setCamera(Camera camera, Transform transform) {
        this.camera = camera;
        cameraTransform = transform;
    }

    public void clear(Background background) {
    }

    public void render(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance, Transform transform) {
    }

    public void releaseTarget() {
        target = null;
    }
}
