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
            effect.loaded = false;
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("errorSoundPlay->Sound:").append(e).toString());
            if (!effect.loaded) {
                Sound.restart(effect);
                effect.loaded = true;
                effect.play();
            } else {
                effect.loaded = false;
            }
        }
    }
}
