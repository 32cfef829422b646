// Stand-in for Nokia gestures API GestureInteractiveZone: keeps the gestures (bit mask) it listens for.
package com.nokia.mid.ui.gestures;

public class GestureInteractiveZone {
    public static final int GESTURE_DRAG = 0x4;

    public int gestures;

    public GestureInteractiveZone(int gestures) {
        this.gestures = gestures;
    }
}
