// Stand-in for Nokia multipoint touch API MultipointTouch: present only when the system property
// "com.nokia.mid.ui.multipointtouch.version" is set; a test moves fingers (ids 0..9) through setPointers.
package com.nokia.mid.ui.multipointtouch;

import java.util.Vector;

public class MultipointTouch {
    public static final int POINTER_PRESSED = 1;
    public static final int POINTER_RELEASED = 2;
    public static final int POINTER_DRAGGED = 3;

    private static MultipointTouch instance;
    private static int[] states = new int[10], xs = new int[10], ys = new int[10];
    private Vector listeners = new Vector();

    public static MultipointTouch getInstance() {
        if (System.getProperty("com.nokia.mid.ui.multipointtouch.version") == null) {
            throw new RuntimeException("no multipoint touch on this phone");
        }
        if (instance == null) {
            instance = new MultipointTouch();
        }
        return instance;
    }

    public void addMultipointTouchListener(MultipointTouchListener listener) {
        listeners.addElement(listener);
    }

    public void removeMultipointTouchListener(MultipointTouchListener listener) {
        listeners.removeElement(listener);
    }

    public static int getState(int pointerId) {
        return states[pointerId];
    }

    public static int getX(int pointerId) {
        return xs[pointerId];
    }

    public static int getY(int pointerId) {
        return ys[pointerId];
    }

    // Test input: finger ids[i] is now in state states[i] at (x[i], y[i]); the listeners are told.
    public static void setPointers(int[] ids, int[] newStates, int[] x, int[] y) {
        for (int i = 0; i < ids.length; i++) {
            states[ids[i]] = newStates[i];
            xs[ids[i]] = x[i];
            ys[ids[i]] = y[i];
        }
        if (instance != null) {
            for (int i = 0; i < instance.listeners.size(); i++) {
                ((MultipointTouchListener) instance.listeners.elementAt(i)).pointersChanged(ids);
            }
        }
    }
}
