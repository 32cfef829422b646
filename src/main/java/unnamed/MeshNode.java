/*
 * Places a model in the scene. The constructor builds its transform from the position, rotation
 * and scale vectors in that order and keeps the rotation's y component as the heading. render
 * draws the model's buffers with its first appearance using that transform, and update does
 * nothing.
 */
package unnamed;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public final class MeshNode
extends SceneObject {
    public MeshNode(float[] position, float[] rotation, float[] scale, Model3D model3D) {
        this.objectType = 202;
        this.transform = new Transform();
        TransformUtils.translateByVector(this.transform, position);
        TransformUtils.rotateByVector(this.transform, rotation);
        this.transform.postScale(scale[0], scale[1], scale[2]);
        this.model = model3D;
        this.heading = rotation[1];
        this.objectSubType = 0;
        this.health = 0;
    }

    public final void update() {
    }

    public final void render(Graphics3D graphics3D) {
        graphics3D.render(this.model.vertexBuffer, this.model.indexBuffer, this.model.appearances[0], this.transform);
    }
}
