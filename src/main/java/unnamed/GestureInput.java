/*
 * Registers a drag gesture zone on the game canvas and turns each drag into a swipe code passed to
 * Game.handleSwipe. The axis with the larger drag distance decides the direction, and drags of 10
 * pixels or less on that axis are ignored. For example, dx = 25, dy = -8 gives code 119, while dx
 * = -3, dy = 4 gives nothing; unregister removes every zone from the canvas.
 */
package unnamed;

import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureListener;
import com.nokia.mid.ui.gestures.GestureRegistrationManager;
import com.taltavik.platform.GameMIDlet;

class GestureInput extends GestureHandler implements GestureListener {

    GestureInput() {
        GestureInteractiveZone gestureInteractiveZone = new GestureInteractiveZone(GestureInteractiveZone.GESTURE_DRAG);
        // The listener is set on the same canvas as the zone, so this object receives the drags
        // registered here.
        GestureRegistrationManager.register(GameMIDlet.instance.gameCanvas, gestureInteractiveZone);
        GestureRegistrationManager.setListener(GameMIDlet.instance.gameCanvas, this);
    }

    public final void unregister() {
        GestureRegistrationManager.unregisterAll(GameMIDlet.instance.gameCanvas);
    }

    public void gestureAction(Object object, GestureInteractiveZone gestureInteractiveZone, GestureEvent gestureEvent) {
        // When the horizontal and vertical distances are equal, the vertical branch decides.
        if (Math.abs(gestureEvent.getDragDistanceX()) > Math.abs(gestureEvent.getDragDistanceY())) {
            if (Math.abs(gestureEvent.getDragDistanceX()) > 10) {
                if (gestureEvent.getDragDistanceX() > 0) {
                    Game.handleSwipe(119);
                } else {
                    Game.handleSwipe(118);
                }
            }
        } else if (Math.abs(gestureEvent.getDragDistanceY()) > 10) {
            if (gestureEvent.getDragDistanceY() > 0) {
                Game.handleSwipe(121);
            } else {
                Game.handleSwipe(120);
            }
        }
    }
}
