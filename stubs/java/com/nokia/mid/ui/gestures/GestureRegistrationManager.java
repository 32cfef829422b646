// Stand-in for Nokia gestures API GestureRegistrationManager: keeps zones and listeners per container;
// a test hands a drag to them through drag.
package com.nokia.mid.ui.gestures;

import java.util.Hashtable;
import java.util.Vector;

public class GestureRegistrationManager {
    private static Vector containers = new Vector(), zones = new Vector();
    private static Hashtable listeners = new Hashtable();

    public static boolean register(Object container, GestureInteractiveZone zone) {
        containers.addElement(container);
        zones.addElement(zone);
        return true;
    }

    public static void setListener(Object container, GestureListener listener) {
        listeners.put(container, listener);
    }

    public static void unregisterAll(Object container) {
        for (int i = containers.size() - 1; i >= 0; i--) {
            if (containers.elementAt(i) == container) {
                containers.removeElementAt(i);
                zones.removeElementAt(i);
            }
        }
    }

    // Test input: a drag by (dx, dy) in every zone that listens for GESTURE_DRAG; false when no listener got it.
    public static boolean drag(final int dx, final int dy) {
        GestureEvent event = new GestureEvent() {
            public int getDragDistanceX() {
                return dx;
            }

            public int getDragDistanceY() {
                return dy;
            }
        };
        boolean delivered = false;
        for (int i = 0; i < zones.size(); i++) {
            GestureInteractiveZone zone = (GestureInteractiveZone) zones.elementAt(i);
            GestureListener listener = (GestureListener) listeners.get(containers.elementAt(i));
            if ((zone.gestures & GestureInteractiveZone.GESTURE_DRAG) != 0 && listener != null) {
                listener.gestureAction(containers.elementAt(i), zone, event);
                delivered = true;
            }
        }
        return delivered;
    }
}
