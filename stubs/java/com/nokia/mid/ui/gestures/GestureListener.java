// Stand-in for Nokia gestures API GestureListener: told of a gesture in a registered zone.
package com.nokia.mid.ui.gestures;

public interface GestureListener {
    void gestureAction(Object container, GestureInteractiveZone gestureInteractiveZone, GestureEvent gestureEvent);
}
