/*
 * Rewinds a Sound's player and starts it. On the first failure it calls Sound.restart and plays
 * once more; the retried flag keeps a second failure from retrying again.
 */
package com.taltavik.platform;

final class SoundPlayTask implements Runnable {

    private final Sound effect;

    SoundPlayTask(Sound effect) {
        this.effect = effect;
    }

    public final void run() {
        try {
            effect.player.setMediaTime(0L);
            effect.player.start();
            effect.retried = false;
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("errorSoundPlay->Sound:").append(e).toString());
            if (!effect.retried) {
                Sound.restart(effect);
                effect.retried = true;
                effect.play();
            } else {
                effect.retried = false;
            }
        }
    }
}
