/*
 * Base class for objects in the 3D scene. Subclasses supply a per-frame update and a render into a
 * Graphics3D, and share position, size, heading, health and culling state through public fields.
 */
package unnamed;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public abstract class SceneObject {
    public int objectType;
    public int objectSubType;
    public float distanceSquared;
    public float heading;
    public Rect footprint;
    public Model3D model;
    /**
     * Each instance gets its own three-element position and size arrays.
     */
    public float[] position = new float[3];
    public float[] size = new float[3];

    public int health;
    public boolean culled;

    public Transform transform;

    public abstract void update();

    public abstract void render(Graphics3D g3D);

}
