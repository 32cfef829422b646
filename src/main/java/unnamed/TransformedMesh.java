/*
 * Scene object whose transform is built once from position, rotation and scale. It translates
 * first, then rotates about X, Y and Z in place, then post-scales, so the scale acts along the
 * rotated axes. render draws the model's buffers with its first appearance, and update does
 * nothing.
 */
package unnamed;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public final class TransformedMesh extends SceneObject {
    public TransformedMesh(float[] position, float[] rotation, float[] scale, Model3D model) {
        objectType = 204;
        transform = new Transform();
        TransformUtils.translateByVector(transform, position);
        TransformUtils.rotateByVector(transform, rotation);
        transform.postScale(scale[0], scale[1], scale[2]);
        this.model = model;
        // The Y rotation angle is kept separately as the heading.
        this.heading = rotation[1];
        objectSubType = 0;
        health = 0;
    }

    public final void update() {
    }

    public final void render(Graphics3D graphics3D) {
        graphics3D.render(model.vertexBuffer,
                model.indexBuffer,
                model.appearances[0],
                transform);
    }
}
