package unnamed;

import com.taltavik.platform.ObjectMap;
import com.taltavik.platform.Sound;

public final class Notifications {
    public static ObjectMap notifications;

    public static void schedule(Integer messageType, int alertTime, String sound, int actionType) {
        if (!GameManager.soundEnabled) {
            return;
        }
        if (Notifications.notifications == null) {
            return;
        }
        if (Notifications.notifications.containsKey(messageType)) {
            return;
        }
        if ((AudioSettings.supportsMixing()) && (GameManager.soundsRemaining > 0)) {
            Notifications.notifications.put(messageType, new Sound(100, sound, 1));
        } else if ((!AudioSettings.supportsMixing()) && (GameManager.soundsRemaining > 0)) {
            if (messageType == StatusCodes.STATUS_402) {
                Notifications.notifications.put(messageType, new Sound(100, sound, 1));
            }
        }
    }

    public static void pause(Integer messageType) {
        if (!GameManager.soundEnabled) {
            return;
        }
        if (Notifications.notifications == null) {
            return;
        }
        Sound sound;
        if ((sound = (Sound) Notifications.notifications.get(messageType)) != null) {
            sound.play();
        }
    }

    public static void resume(Integer messageType) {
        if (!GameManager.soundEnabled) {
            return;
        }
        if (Notifications.notifications == null) {
            return;
        }
        Sound sound;
        if ((sound = (Sound) Notifications.notifications.get(messageType)) != null) {
            sound.stop();
        }
    }

    static void cancelAll() {
        if (!GameManager.soundEnabled) {
            return;
        }
        if (Notifications.notifications == null) {
            return;
        }
        resume(StatusCodes.STATUS_403);
        resume(StatusCodes.STATUS_402);
        resume(StatusCodes.STATUS_404);
    }
}
