// Stand-in for JSR-184 (M3G) TriangleStripArray: keeps its first index and strip lengths.
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer {
    public int firstIndex;
    public int[] stripLengths;

    public TriangleStripArray(int firstIndex, int[] stripLengths) {
        this.firstIndex = firstIndex;
        this.stripLengths = stripLengths;
    }
}
