/*
 * A moving obstacle that is placed once from a position, rotation and scale, then slides along its
 * own x axis by a fixed speed on each update unless it is stunned. It is drawn with the first
 * appearance of its model.
 */
package unnamed;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public final class Obstacle extends SceneObject
{
    public String name;

    public float speed = 0;
    public int stunTimer = 0;

    public Obstacle(float[] pos, float[] angle, float[] scale, Model3D model, float speed)
    {
        objectType = 211;
        transform = new Transform();
        TransformUtils.translateByVector(transform, pos);
        TransformUtils.rotateByVector(transform, angle);
        transform.postScale(scale[0], scale[1], scale[2]);
        TransformUtils.copyVector(model.extents, this.size);
        TransformUtils.scaleVectorPerAxis(scale[0], scale[1], scale[2], this.size);
        this.model = model;
        this.speed = speed;
        heading = angle[1];
        objectSubType = 0;
        health = 0;
        footprint = new Rect();
    }

    public final void update() {
        // While stunned the obstacle stays still, one update per count, so a stunTimer of 150
        // freezes it for 150 updates.
        if (stunTimer > 0)
        {
            stunTimer--;
            return;
        }
        // postTranslate right-multiplies, so the step is in the obstacle's own rotated and scaled
        // frame: a speed of 0.5 with scale[0] 2 moves it 1 unit along its local -x.
        transform.postTranslate(-speed, 0, 0);
    }

    public final void render(Graphics3D g)
    {
        g.render(model.vertexBuffer, model.indexBuffer, model.appearances[0], transform);
    }
}
