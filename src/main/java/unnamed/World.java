/*
 * World holds the shared scene lists as static fields and updates them each frame. Each object's
 * position and squared distance to the player are refreshed, and objects behind the player's view
 * line or outside activeRadius are culled. Objects that are not culled are updated now and drawn
 * later by renderAll. A timed message queue is also advanced, dropping its head once its time runs
 * out.
 */
package unnamed;

import com.taltavik.platform.DebugLog;
import com.taltavik.platform.ObjectList;
import javax.microedition.m3g.Graphics3D;

public final class World
{
    public static ObjectList objects;
    public static ScreenHolder messageQueue;

    private static boolean updating = false;

    public static ObjectList obstacles;
    public static ObjectList parkingPlaces;
    public static ObjectList roadMessages;

    /**
     * Building a World replaces every static list, so any earlier scene contents are dropped.
     */
    public World()
    {
        objects = new ObjectList();
        obstacles = new ObjectList();
        parkingPlaces = new ObjectList();
        roadMessages = new ObjectList();
        messageQueue = new ScreenHolder();
    }

    public final void update()
    {
        float[] subVec;
        float angle;
        int outOfView;
        int inRange;
        SceneObject child;
        // update each child's squared distance from the player, and update it if it is in range
        for(int i = 0 ; i < objects.size() ; i++)
        {
            child = (SceneObject)objects.get(i);
            TransformUtils.getTranslation(child.transform, child.position);
            subVec = new float[3];
            TransformUtils.subtractVectors(child.position, GameScreen.player.position, subVec);
            child.distanceSquared = TransformUtils.lengthSquared(subVec);
            angle = GameScreen.player.heading;
            // Both positions are projected onto the player's heading as z*cos + x*sin. An object
            // whose projection, minus sideOffset, still exceeds the player's is marked out of
            // view.
            outOfView = GameScreen.player.position[2] * Trig.cos(angle) + GameScreen.player.position[0] * Trig.sin(angle) < child.position[2] * Trig.cos(angle) + child.position[0] * Trig.sin(angle) - GameScreen.sideOffset ? 1 : 0;
            // Comparing squared values avoids a square root. activeRadius is squared here, unlike
            // obstacleRange in Player2.
            inRange = child.distanceSquared < GameScreen.activeRadius * GameScreen.activeRadius ? 1 : 0;

            if (Player2.invertControls)
            {
                // With inverted controls the test is mirrored: an object is out of view when the
                // player's projection exceeds the object's projection plus sideOffset.
                outOfView = GameScreen.player.position[2] * Trig.cos(angle) + GameScreen.player.position[0] * Trig.sin(angle) > child.position[2] * Trig.cos(angle) + child.position[0] * Trig.sin(angle) + GameScreen.sideOffset ? 1 : 0;
            }

            if (outOfView != 0 || inRange == 0)
            {
                // A culled object skips its update, and renderAll skips drawing it, until a later
                // pass marks it visible again.
                child.culled = true;
                continue;
            }
            child.culled = false;
            updating = false;
            child.update();
        }


        if(messageQueue.current != null)
        {
            ((Point) null).x += ((Point) null).x;
            ((Point) null).y += ((Point) null).y;

            // The remaining time falls by the real milliseconds since the last pass, so the
            // message lasts by wall-clock time, not by frame count.
            long currentTimeMillis = System.currentTimeMillis();
            messageQueue.current.timeLeft -= ( currentTimeMillis - messageQueue.current.lastUpdate );
            messageQueue.current.lastUpdate = currentTimeMillis;

            if (messageQueue.current.timeLeft <= 0)
            {
                // The queue head is always the current message, so it is removed and the next
                // entry, if there is one, becomes current.
                messageQueue.messages.removeAt(0);
                if(messageQueue.messages.size() > 0)
                    messageQueue.current = (DebugLog)messageQueue.messages.get(0);
                else
                    messageQueue.current = null;
            }
        }
    }

    public static void renderAll(Graphics3D g)
    {
        // The culled flags come from the last update, so update must run before this call to match
        // the current player pose.
        for (int i = 0 ; i < objects.size() ; ++i)
        {
            SceneObject child = (SceneObject)objects.get(i);
            if (!child.culled) child.render(g);
        }
    }
}
