/*
 * Records timestamped touch points and reports a swipe to Game.handleSwipe when the net movement
 * across a sliding 400 ms window exceeds one sixth of the canvas width. addPoint appends samples,
 * and checkSwipe drops stale samples from the front and compares the first and last remaining
 * points. After a swipe fires, the buffer resets and consumed stays true, so later checkSwipe
 * calls return at once.
 */
package com.taltavik.platform;

import unnamed.Game;

public final class GestureDetector {
    private int threshold;
    int[][] points;

    long[] times;
    int startIndex;
    int lastIndex;

    long lastTime;
    boolean consumed;

    public GestureDetector() {
        // Threshold in pixels, fixed at construction; a 240-wide canvas gives 40.
        threshold = GameMIDlet.instance.gameCanvas.getWidth() / 6;
        consumed = false;
        points = new int[1100][2];
        times = new long[1100];
        startIndex = 0;
        lastIndex = -1;
        lastTime = 0L;
    }

    public final synchronized void addPoint(int x, int y) {
        // At most one sample per millisecond; lastTime reset to 0 lets the next sample through.
        if (System.currentTimeMillis() - lastTime < 1L) return;

        lastIndex++;
        points[lastIndex][0] = x;
        points[lastIndex][1] = y;
        times[lastIndex] = System.currentTimeMillis();
        lastTime = times[lastIndex];
    }

    public final synchronized void checkSwipe() {
        if (consumed) return;
        if (lastIndex == -1) return;
        // Points older than 400 ms drop out of the swipe window.
        if (times[startIndex] != 0L && System.currentTimeMillis() - times[startIndex] > 400L) {
            // Only one stale point is dropped per call, so the window narrows gradually across
            // calls.
            startIndex++;
            if (startIndex > lastIndex) {
                startIndex = 0;
                lastIndex = -1;
                return;
            }
        }

        int dx = points[startIndex][0] - points[lastIndex][0];
        int dy = points[startIndex][1] - points[lastIndex][1];

        // The larger axis wins; e.g. start (200,100) to last (150,110) gives dx=50, dy=-10, so
        // with threshold 40 this reports 118.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (Math.abs(dx) > threshold) {
                if (dx > 0) {
                    Game.handleSwipe(118);
                    consumed = true;
                } else {
                    Game.handleSwipe(119);
                    consumed = true;
                }
                startIndex = 0;
                lastIndex = -1;
                lastTime = 0L;
            }
        } else {
            if (Math.abs(dy) > threshold) {
                if (dy > 0) {
                    Game.handleSwipe(120);
                    consumed = true;
                } else {
                    Game.handleSwipe(121);
                    consumed = true;
                }
                startIndex = 0;
                lastIndex = -1;
                lastTime = 0L;
            }
        }
    }
}
