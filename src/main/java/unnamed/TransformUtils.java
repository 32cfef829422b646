/*
 * Static helpers for 3-element float vectors, for editing M3G Transform matrices in place, and for
 * scaling, offsetting and measuring short vertex arrays. The matrix helpers read the row-major 4x4
 * matrix into one shared scratch array, change it, and write it back, with the translation held at
 * indices 3, 7 and 11. Because scratchMatrix is shared static state, calls from several threads at
 * once would overwrite each other's work. Rotation helpers keep the translation fixed, so objects
 * turn about their own origin.
 */
package unnamed;

import javax.microedition.m3g.Transform;

public final class TransformUtils {
    /**
     * Holds one 4x4 matrix and is reused by every matrix helper, so these calls allocate nothing.
     */
    private static float[] scratchMatrix = new float[16];

    /**
     * Copies input.length entries, so output must be at least as long as input.
     */
    public static void copyVector(float[] input, float[] output) {
        int length = input.length;
        for (int i = 0; i < length; i++) {
            output[i] = input[i];
        }
    }

    /**
     * For example, (1, 2, 2) gives 9; only the first three entries are read.
     */
    public static float lengthSquared(float[] vector) {
        float x = vector[0];
        float y = vector[1];
        float z = vector[2];
        return x * x + y * y + z * z;
    }

    /**
     * Each component is read before it is written, so output may be the same array as a or b.
     */
    public static void subtractVectors(float[] a, float[] b, float[] output) {
        output[0] = a[0] - b[0];
        output[1] = a[1] - b[1];
        output[2] = a[2] - b[2];
    }

    public static void scaleVector(float scalar, float[] vector) {
        vector[0] *= scalar;
        vector[1] *= scalar;
        vector[2] *= scalar;
    }

    public static void scaleVectorPerAxis(float scaleX, float scaleY, float scaleZ, float[] vector) {
        vector[0] *= scaleX;
        vector[1] *= scaleY;
        vector[2] *= scaleZ;
    }

    /**
     * Applies X, then Y, then Z rotations (in degrees, as M3G postRotate takes), skipping zero
     * angles. Each step zeroes the translation, post-multiplies the rotation, and restores the
     * translation; the result is [L·R | t], so the object turns in place instead of its position
     * swinging around the origin.
     */
    public static void rotateXyz(Transform transform, float angleX, float angleY, float angleZ) {
        if (angleX != 0) {
            transform.get(scratchMatrix);
            float translationX = scratchMatrix[3];
            float translationY = scratchMatrix[7];
            float translationZ = scratchMatrix[11];
            scratchMatrix[3] = scratchMatrix[7] = scratchMatrix[11] = 0;
            transform.set(scratchMatrix);
            transform.postRotate(angleX, 1, 0, 0);
            transform.get(scratchMatrix);
            scratchMatrix[3] = translationX;
            scratchMatrix[7] = translationY;
            scratchMatrix[11] = translationZ;
            transform.set(scratchMatrix);
        }
        if (angleY != 0) {
            transform.get(scratchMatrix);
            float translationX = scratchMatrix[3];
            float translationY = scratchMatrix[7];
            float translationZ = scratchMatrix[11];
            scratchMatrix[3] = scratchMatrix[7] = scratchMatrix[11] = 0;
            transform.set(scratchMatrix);
            transform.postRotate(angleY, 0, 1, 0);
            transform.get(scratchMatrix);
            scratchMatrix[3] = translationX;
            scratchMatrix[7] = translationY;
            scratchMatrix[11] = translationZ;
            transform.set(scratchMatrix);
        }
        if (angleZ != 0) {
            transform.get(scratchMatrix);
            float translationX = scratchMatrix[3];
            float translationY = scratchMatrix[7];
            float translationZ = scratchMatrix[11];
            scratchMatrix[3] = scratchMatrix[7] = scratchMatrix[11] = 0;
            transform.set(scratchMatrix);
            transform.postRotate(angleZ, 0, 0, 1);
            transform.get(scratchMatrix);
            scratchMatrix[3] = translationX;
            scratchMatrix[7] = translationY;
            scratchMatrix[11] = translationZ;
            transform.set(scratchMatrix);
        }
    }

    /**
     * Same steps as rotateXyz, with the angles taken from rotation[0], [1] and [2]; the array
     * needs at least three entries.
     */
    public static void rotateByVector(Transform transform, float[] rotation) {
        float angleX = rotation[0];
        if (angleX != 0) {
            transform.get(scratchMatrix);
            float translationX = scratchMatrix[3];
            float translationY = scratchMatrix[7];
            float translationZ = scratchMatrix[11];
            scratchMatrix[3] = scratchMatrix[7] = scratchMatrix[11] = 0;
            transform.set(scratchMatrix);
            transform.postRotate(angleX, 1, 0, 0);
            transform.get(scratchMatrix);
            scratchMatrix[3] = translationX;
            scratchMatrix[7] = translationY;
            scratchMatrix[11] = translationZ;
            transform.set(scratchMatrix);
        }
        float angleY = rotation[1];
        if (angleY != 0) {
            transform.get(scratchMatrix);
            float translationX = scratchMatrix[3];
            float translationY = scratchMatrix[7];
            float translationZ = scratchMatrix[11];
            scratchMatrix[3] = scratchMatrix[7] = scratchMatrix[11] = 0;
            transform.set(scratchMatrix);
            transform.postRotate(angleY, 0, 1, 0);
            transform.get(scratchMatrix);
            scratchMatrix[3] = translationX;
            scratchMatrix[7] = translationY;
            scratchMatrix[11] = translationZ;
            transform.set(scratchMatrix);
        }
        float angleZ = rotation[2];
        if (angleZ != 0) {
            transform.get(scratchMatrix);
            float translationX = scratchMatrix[3];
            float translationY = scratchMatrix[7];
            float translationZ = scratchMatrix[11];
            scratchMatrix[3] = scratchMatrix[7] = scratchMatrix[11] = 0;
            transform.set(scratchMatrix);
            transform.postRotate(angleZ, 0, 0, 1);
            transform.get(scratchMatrix);
            scratchMatrix[3] = translationX;
            scratchMatrix[7] = translationY;
            scratchMatrix[11] = translationZ;
            transform.set(scratchMatrix);
        }
    }

    /**
     * Adding straight to the translation column moves the object in its parent's axes, unaffected
     * by its rotation or scale.
     */
    public static void translateBy(Transform transform, float x, float y, float z) {
        transform.get(scratchMatrix);
        scratchMatrix[3] += x;
        scratchMatrix[7] += y;
        scratchMatrix[11] += z;
        transform.set(scratchMatrix);
    }

    public static void translateByVector(Transform transform, float[] delta) {
        transform.get(scratchMatrix);
        scratchMatrix[3] += delta[0];
        scratchMatrix[7] += delta[1];
        scratchMatrix[11] += delta[2];
        transform.set(scratchMatrix);
    }

    /**
     * Replaces only the position, leaving rotation and scale untouched.
     */
    public static void setTranslation(Transform transform, float x, float y, float z) {
        transform.get(scratchMatrix);
        scratchMatrix[3] = x;
        scratchMatrix[7] = y;
        scratchMatrix[11] = z;
        transform.set(scratchMatrix);
    }

    public static void setTranslationVector(Transform transform, float[] position) {
        transform.get(scratchMatrix);
        scratchMatrix[3] = position[0];
        scratchMatrix[7] = position[1];
        scratchMatrix[11] = position[2];
        transform.set(scratchMatrix);
    }

    public static void getTranslation(Transform transform, float[] output) {
        transform.get(scratchMatrix);
        output[0] = scratchMatrix[3];
        output[1] = scratchMatrix[7];
        output[2] = scratchMatrix[11];
    }

    public static float[] newVector(float x, float y, float z) {
        return new float[]{x, y, z};
    }

    /**
     * Returns a new array and leaves the input unchanged; the length must be a multiple of 3. The
     * cast truncates toward zero and wraps outside the short range, e.g. 100 by 1.5 gives 150 and
     * -7 by 0.5 gives -3.
     */
    public static short[] scaleVertices(short[] vertices, float[] scale) {
        short[] scaledVertices = new short[vertices.length];
        for (int i = 0; i < vertices.length; i += 3) {
            scaledVertices[i] = (short) (vertices[i] * scale[0]);
            scaledVertices[i + 1] = (short) (vertices[i + 1] * scale[1]);
            scaledVertices[i + 2] = (short) (vertices[i + 2] * scale[2]);
        }
        return scaledVertices;
    }

    /**
     * Each offset is multiplied by 255 before adding, then truncated, e.g. vertex 10 with offset
     * 0.5 becomes 137.
     */
    public static short[] offsetVertices(short[] vertices, float[] offsets) {
        short[] offsetVertices = new short[vertices.length];
        for (int i = 0; i < vertices.length; i += 3) {
            offsetVertices[i] = (short) (vertices[i] + offsets[0] * 255);
            offsetVertices[i + 1] = (short) (vertices[i + 1] + offsets[1] * 255);
            offsetVertices[i + 2] = (short) (vertices[i + 2] + offsets[2] * 255);
        }
        return offsetVertices;
    }

    /**
     * For each axis, takes the maximum minus the minimum of every third value and divides by 128,
     * e.g. x values -64 and 192 give 256 / 128 = 2. At least one full vertex is required, since
     * index 2 is read directly.
     */
    public static float[] computeExtents(short[] vertices) {
        float[] extents = new float[3];
        short maxX = vertices[0];
        for (int i = 3; i < vertices.length; i += 3) {
            if (vertices[i] > maxX) maxX = vertices[i];
        }
        short minX = vertices[0];
        for (int i = 3; i < vertices.length; i += 3) {
            if (vertices[i] < minX) minX = vertices[i];
        }
        extents[0] = (maxX - minX) / 128f;
        short maxY = vertices[1];
        for (int i = 4; i < vertices.length; i += 3) {
            if (vertices[i] > maxY) maxY = vertices[i];
        }
        short minY = vertices[1];
        for (int i = 4; i < vertices.length; i += 3) {
            if (vertices[i] < minY) minY = vertices[i];
        }
        extents[1] = (maxY - minY) / 128f;
        short maxZ = vertices[2];
        for (int i = 5; i < vertices.length; i += 3) {
            if (vertices[i] > maxZ) maxZ = vertices[i];
        }
        short minZ = vertices[2];
        for (int i = 5; i < vertices.length; i += 3) {
            if (vertices[i] < minZ) minZ = vertices[i];
        }
        extents[2] = (maxZ - minZ) / 128f;
        return extents;
    }

    /**
     * Builds a camera-style matrix: forward f is the normalized center minus eye, side s = f × up
     * with up fixed to +Y, corrected up u = s × f, columns s, u and -f, and translation eye,
     * replacing the whole transform. For example, eye at the origin looking at (0, 0, -5) gives
     * the identity rotation with zero translation.
     */
    public static void lookAt(Transform transform, float[] eye, float[] center) {
        float[] up = new float[]{0, 1, 0};
        transform.get(scratchMatrix);
        scratchMatrix[11] = 0;
        transform.set(scratchMatrix);

        float[] f, u, s;
        float[] tempVector = new float[3];
        if (eye == null || center == null) {
            throw new NullPointerException();
        }
        if (eye.length != 3 || center.length != 3 || up.length != 3) {
            throw new IllegalArgumentException();
        }
        if (up[0] == 0 && up[1] == 0 && up[2] == 0) {
            throw new IllegalArgumentException();
        }
        // Equal points would give a zero-length forward vector and a division by zero when
        // normalizing.
        if (eye[0] == center[0] && eye[1] == center[1] && eye[2] == center[2]) {
            throw new IllegalArgumentException();
        }
        for (int i = 0; i < eye.length; i++) {
            tempVector[i] = center[i] - eye[i];
        }
        float length = (float) Math.sqrt(tempVector[0] * tempVector[0] + tempVector[1] * tempVector[1] + tempVector[2] * tempVector[2]);
        f = new float[tempVector.length];
        for (int i = 0; i < tempVector.length; i++) {
            f[i] = tempVector[i] / length;
        }
        length = (float) Math.sqrt(up[0] * up[0] + up[1] * up[1] + up[2] * up[2]);
        u = new float[up.length];
        for (int i = 0; i < up.length; i++) {
            u[i] = up[i] / length;
        }
        s = new float[3];
        s[0] = f[1] * u[2] - f[2] * u[1];
        s[1] = f[2] * u[0] - f[0] * u[2];
        s[2] = f[0] * u[1] - f[1] * u[0];
        u[0] = s[1] * f[2] - s[2] * f[1];
        u[1] = s[2] * f[0] - s[0] * f[2];
        u[2] = s[0] * f[1] - s[1] * f[0];
        float[] matrix = new float[16];
        matrix[0] = s[0];
        matrix[1] = u[0];
        matrix[2] = -1 * f[0];
        matrix[3] = eye[0];
        matrix[4] = s[1];
        matrix[5] = u[1];
        matrix[6] = -1 * f[1];
        matrix[7] = eye[1];
        matrix[8] = s[2];
        matrix[9] = u[2];
        matrix[10] = -1 * f[2];
        matrix[11] = eye[2];
        matrix[12] = 0;
        matrix[13] = 0;
        matrix[14] = 0;
        matrix[15] = 1;
        transform.set(matrix);
    }

    /**
     * Fills to[i] from from[i] using Trig.rotateX and Trig.rotateY with the start point and angle;
     * null slots in to are created, but to must be at least as long as from.
     */
    public static void rotatePoints(Vec2[] from, float startX, float startY, float angle, Vec2[] to) {
        for (int i = 0; i < from.length; i++) {
            if (to[i] == null) {
                to[i] = new Vec2();
            }
            to[i].x = Trig.rotateX(startX, startY, from[i].x, from[i].y, angle);
            to[i].y = Trig.rotateY(startX, startY, from[i].x, from[i].y, angle);
        }
    }
}
