/*
 * Runs the midlet's feedback submission on its own thread instead of the caller's.
 */
package com.taltavik.platform;

final class FeedbackThread extends Thread {

    private final GameMIDlet midlet;

    FeedbackThread(GameMIDlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        midlet.submitFeedback();
    }
}
