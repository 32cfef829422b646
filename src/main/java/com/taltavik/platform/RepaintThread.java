/*
 * Repaints the canvas about every 50 ms while Game.loadingAssets stays set. Paint time is
 * subtracted from the 50 ms, and any remainder of 5 ms or less is raised to 10.
 */
package com.taltavik.platform;

import unnamed.Game;

final class RepaintThread extends Thread {

    private final GameCanvas canvas;

    RepaintThread(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        while (Game.loadingAssets) {
            long startTime = System.currentTimeMillis();
            canvas.repaint();
            canvas.serviceRepaints();

            long sleepTime = 50L - (System.currentTimeMillis() - startTime);
            if (sleepTime <= 5L) {
                sleepTime = 10L;
            }

            try {
                Thread.sleep(sleepTime);
            } catch (Exception e) {
            }
        }
    }
}
