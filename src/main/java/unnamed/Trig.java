/*
 * Trig is a set of degree-based math helpers. Sine and cosine are read from one-degree tables
 * covering 0 to 90 and folded to other quadrants by recursion. The other helpers cover
 * interpolation, clamping, stepping toward a target, rotating a point about another, and a strict
 * convex point-in-polygon test.
 */
package unnamed;

public final class Trig
{
    private static float[] sinTable = new float[91];
    private static float[] cosTable = new float[91];
    private static float[] tanTable = new float[91];

    static
    {
        // Initialize the tables
        for (int i = 0; i <= 90; i++)
        {
            sinTable[i] = (float) Math.sin(Math.toRadians(i));
            cosTable[i] = (float) Math.cos(Math.toRadians(i));
            tanTable[i] = (float) Math.tan(Math.toRadians(i));
        }
    }
    /**
     * t is not clamped, so t = 0.5 between 10 and 8 gives 9, and a t outside 0..1 extrapolates.
     */
    public static float lerp(float p1, float p2, float t)
    {
        return p1 + t * (p2 - p1);
    }

    /**
     * Angles are wrapped to 0..360, and anything above 90 uses sin(d) = cos(d − 90). For example,
     * sin(200) becomes cos(110), then −sin(20). Fractions are truncated, so sin(30.9) reads the
     * 30° entry.
     */
    public static float sin(float degrees) {
        degrees = normalizeAngle(degrees);
        if (degrees > 90)
        {
            return cos(degrees - 90);
        }
        return sinTable[(int) degrees];
    }

    public static float cos(float degrees) {
        degrees = normalizeAngle(degrees);
        if (degrees > 90)
        {
            return -sin(degrees - 90);
        }
        return cosTable[(int) degrees];
    }

    /**
     * This uses integer arithmetic and truncates, so percent(7, 50) is 3.
     */
    public static int percent(int value, int percent)
    {
        return (value * percent) / 100;
    }

    /**
     * -30 becomes 330, -360 becomes 360 and is then reset to 0, and 725 becomes 5.
     */
    public static float normalizeAngle(float angle) {

        if (angle >= 360)
            angle -= (float) (((int) (angle / 360) * 360));
        if (angle < 0)
        {
            angle += (float) (360 * (int) (-angle / 360 + 1));
            if (angle == 360)
                angle = 0;
        }
        return angle;
    }

    /**
     * This steps by max toward the target and stops exactly on it if it would overshoot. For
     * example, 3 toward 4 by 2 gives 4.
     */
    public static float moveTowards(float current, float target, float max)
    {
        if (current == target) return current;
        int dir = 1;
        if (target < current) dir = -1;
        current += max * dir;
        if ((dir == 1 && current >= target) || (dir == -1 && current <= target)) current = target;
        return current;
    }

    public static boolean isInsidePolygon(Vec2 p, Vec2[] P)
    {
        // the point is inside when it lies on the same side of every edge
        int count = 0;
        // Each edge u→s must give a strictly positive cross product. The vertices must therefore
        // run counter-clockwise in an x-right, y-up frame, and points lying on an edge count as
        // outside.
        for  (int s = 0, u = P.length - 1 ; s < P.length ; u = s++)
        {
            float cross = ( (P[s].x - P[u].x) * (p.y - P[u].y) - (P[s].y - P[u].y) * (p.x - P[u].x) );
            if (cross > 0) count++;
        }

        if (count == P.length)
        {
            return true;
        }
        return false;
    }

    /**
     * rotateX and rotateY rotate (x2, y2) about (x1, y1) by angle degrees using the table-based
     * sin and cos.
     */
    public static float rotateX(float x1, float y1, float x2, float y2, float angle)
    {
        return x1 + (x2 - x1) * cos(angle) + (y2-y1) * sin(angle);
    }

    public static float rotateY(float x1, float y1, float x2, float y2, float angle)
    {
        return y1 - (x2 - x1) * sin(angle) + (y2-y1) * cos(angle);
    }

    public static float clamp(float current, float min, float max)
    {
        if (current <= min) return min;
        if (current >= max) return max;
        return current;
    }
}
