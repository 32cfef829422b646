// Stand-in for JSR-184 (M3G) VertexArray: keeps its shape and the values it is given (16-bit or 8-bit).
package javax.microedition.m3g;

public class VertexArray {
    public int vertexCount, componentCount, componentSize;
    public short[] shorts;
    public byte[] bytes;

    public VertexArray(int numVertices, int numComponents, int componentSize) {
        vertexCount = numVertices;
        componentCount = numComponents;
        this.componentSize = componentSize;
    }

    public void set(int firstVertex, int numVertices, short[] values) {
        shorts = values;
    }

    public void set(int firstVertex, int numVertices, byte[] values) {
        bytes = values;
    }
}
