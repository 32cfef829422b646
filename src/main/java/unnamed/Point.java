/*
 * A mutable integer point, with a helper that steps a point toward a target on each axis and stops
 * it at the target.
 */
package unnamed;

public final class Point {
	public int x, y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point() {
		y = x = 0;
	}

	public String toString() {
		return "(" + x + ", " + y + ")";
	}


    /**
     * Changes current in place and returns it. For example, (0,0) toward (5,1) with amount 2 gives
     * (2,1), because y overshoots and is clamped.
     */
    public static Point moveTowards(Point current, Point target, float amount) {
        // Point does not override equals, so this returns early only when both arguments are the
        // same object.
        if (current.equals(target)) {
            return current;
        }

        int xDirection = 1, yDirection = 1;

        if (target.x < current.x) {
            xDirection = -1;
        }

        if (target.y < current.y) {
            yDirection = -1;
        }

        // The cast truncates toward zero, so amount 0.5 leaves x at 0 when moving up but takes x
        // from 5 to 4 when moving down.
        current.x = (int) (current.x + (amount * xDirection));
        current.y = (int) (current.y + (amount * yDirection));

        if ((xDirection == 1 && current.x >= target.x) || (xDirection == -1 && current.x <= target.x)) {
            current.x = target.x;
        }

        if ((yDirection == 1 && current.y >= target.y) || (yDirection == -1 && current.y <= target.y)) {
            current.y = target.y;
        }

        return current;
    }
}
