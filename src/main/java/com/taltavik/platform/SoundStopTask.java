/*
 * Runnable that stops the given sound's player only if it is currently playing, printing any
 * exception.
 */
package com.taltavik.platform;

import javax.microedition.media.Player;

final class SoundStopTask implements Runnable {

    private final Sound effect;

    SoundStopTask(Sound effect) {
        this.effect = effect;
    }

    public final void run() {
        try {
            // Other player states are left untouched.
            if (effect.player.getState() == Player.STARTED) {
                effect.player.stop();
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("errorSoundStop->Sound:").append(e).toString());
        }
    }
}
