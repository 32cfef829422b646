/*
 * A mutable pair of float coordinates.
 */
package unnamed;

public class Vec2
{
    float x;
    float y;
    public Vec2() { }

    Vec2(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Ints widen to float, and magnitudes above 2^24 may round.
     */
    Vec2(int x, int y)
    {
        this.x = x;
        this.y = y;
    }
}
