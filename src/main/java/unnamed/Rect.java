/*
 * Holds an axis-aligned rectangle as four edges plus an optional label, and can fit it around a
 * rotated box. Corner points are built lazily into a cached four-element array: getCorners reuses
 * the points as first built, while updateCorners rebuilds them from the current edges.
 */
package unnamed;

public final class Rect {

    public float left;
    public float right;
    public float top;
    public float bottom = -1.0F;
    public String label;
    private Vec2[] corners;

    /**
     * All four edges start at -1 until set or setFromCenter assigns them.
     */
    public Rect() {
        top = -1.0F;
        right = -1.0F;
        left = -1.0F;
    }

    public final void set(float left, float right, float top, float bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Uses only elements 0 and 2 of center and size, projecting both sides onto each axis; e.g.
     * size 4 by 2 with cosine 0 and sine ±1 gives f 2 and f2 4, swapping width and depth.
     */
    public final void setFromCenter(float[] center, float[] size, float rotation) {
        float f = size[0] * Math.abs(Trig.cos(rotation)) + size[2] * Math.abs(Trig.sin(rotation));
        float f2 = size[2] * Math.abs(Trig.cos(rotation)) + size[0] * Math.abs(Trig.sin(rotation));
        left = center[0] - f / 2.0F;
        right = center[0] + f / 2.0F;
        top = center[2] - f2 / 2.0F;
        bottom = center[2] + f2 / 2.0F;
    }

    public final String toString() {
        return (new StringBuffer())
                .append("Rect: ")
                .append(left)
                .append(",")
                .append(right)
                .append(",")
                .append(top)
                .append(",")
                .append(bottom)
                .toString();
    }

    public final Vec2[] getCorners() {
        if (corners == null) {
            corners = new Vec2[4];
            corners[0] = new Vec2(left, top);
            corners[1] = new Vec2(right, top);
            corners[2] = new Vec2(right, bottom);
            corners[3] = new Vec2(left, bottom);
        }
        return corners;
    }

    public final Vec2[] updateCorners() {
        if (corners == null) {
            corners = new Vec2[4];
        }
        corners[0] = new Vec2(left, top);
        corners[1] = new Vec2(right, top);
        corners[2] = new Vec2(right, bottom);
        corners[3] = new Vec2(left, bottom);
        return corners;
    }
}
