// Stand-in for Nokia multipoint touch API MultipointTouchListener: told which pointers changed.
package com.nokia.mid.ui.multipointtouch;

public interface MultipointTouchListener {
    void pointersChanged(int[] pointerIds);
}
