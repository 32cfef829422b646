/*
 * Keeps a map from sound id to a loaded Sound and plays or stops those sounds by id. Every method
 * does nothing while sound is disabled or while the map is null, and the map stays null until
 * other code assigns it. Each id is loaded at most once, and stopAll stops three fixed ids.
 */
package unnamed;

import com.taltavik.platform.ObjectMap;
import com.taltavik.platform.Sound;

public final class Notifications {
    public static ObjectMap sounds;

    public static void load(Integer soundId, int volume, String path, int loopCount) {
        if (!GameManager.soundEnabled) {
            return;
        }
        if (Notifications.sounds == null) {
            return;
        }
        // A second load with the same id keeps the first Sound, even if the path differs.
        if (Notifications.sounds.containsKey(soundId)) {
            return;
        }
        // With mixing support any id loads while GameManager.soundsRemaining is positive; without
        // it only STATUS_402 loads, so other ids later find nothing to play.
        if ((AudioSettings.supportsMixing()) && (GameManager.soundsRemaining > 0)) {
            Notifications.sounds.put(soundId, new Sound(100, path, 1));
        } else if ((!AudioSettings.supportsMixing()) && (GameManager.soundsRemaining > 0)) {
            if (soundId == StatusCodes.STATUS_402) {
                Notifications.sounds.put(soundId, new Sound(100, path, 1));
            }
        }
    }

    public static void play(Integer soundId) {
        if (!GameManager.soundEnabled) {
            return;
        }
        if (Notifications.sounds == null) {
            return;
        }
        Sound sound;
        // Ids that were never loaded return null and are skipped without error.
        if ((sound = (Sound) Notifications.sounds.get(soundId)) != null) {
            sound.play();
        }
    }

    public static void stop(Integer soundId) {
        if (!GameManager.soundEnabled) {
            return;
        }
        if (Notifications.sounds == null) {
            return;
        }
        Sound sound;
        if ((sound = (Sound) Notifications.sounds.get(soundId)) != null) {
            sound.stop();
        }
    }

    static void stopAll() {
        if (!GameManager.soundEnabled) {
            return;
        }
        if (Notifications.sounds == null) {
            return;
        }
        stop(StatusCodes.STATUS_403);
        stop(StatusCodes.STATUS_402);
        stop(StatusCodes.STATUS_404);
    }
}
