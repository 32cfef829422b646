// Stand-in for Nokia gestures API GestureEvent: a drag's distance.
package com.nokia.mid.ui.gestures;

public interface GestureEvent {
    int getDragDistanceX();

    int getDragDistanceY();
}
