/*
 * Keeps device lights on from a background thread that sets them to level 100 every ten seconds;
 * stop clears the flag, so the loop ends after its current sleep.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

public class h extends LightController implements Runnable {

    private boolean running = false;

    h() {
    }

    public void run() {
        while (running) {
            DeviceControl.setLights(0, 100);
            try {
                Thread.sleep(10000);
            } catch (Exception ex) {
            }
        }
    }

    public final void start() {
        running = true;
        new Thread(this).start();
    }

    public final void stop() {
        running = false;
    }
}
