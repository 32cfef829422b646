/*
 * Registers with the MultipointTouch singleton on construction and turns each changed touch point
 * into a press, release or drag call. unregister must be called to stop the callbacks.
 */
package unnamed;

import com.nokia.mid.ui.multipointtouch.MultipointTouch;
import com.nokia.mid.ui.multipointtouch.MultipointTouchListener;
import com.taltavik.platform.GameMIDlet;

class MultipointTouchHandler extends MultiTouchSupport implements MultipointTouchListener{

	private MultipointTouch touchDevice;

	MultipointTouchHandler() {
		touchDevice = MultipointTouch.getInstance();
		touchDevice.addMultipointTouchListener(this);

	}

	public final void unregister(){
		touchDevice.removeMultipointTouchListener(this);

	}

	public void pointersChanged(int[] ids) {
		for (int c = 0;c < ids.length ; c++) {
			int id = ids[c];
			int eventType = MultipointTouch.getState(id);
			int x = MultipointTouch.getX(id);
			int y = MultipointTouch.getY(id);

			// State 1 goes to the engine's press handler, 2 to release, 3 to drag; other states
			// are ignored.
			switch (eventType) {
				case 1:
					GameMIDlet.instance.gameCanvas.engine.pointerPressed(id, x, y);
					break;
				case 2:
					Game.pointerReleased(id, x, y);
					break;
				case 3:
					Game.pointerDragged(id, x, y);
					break;
			}
		}
	}
}
