/*
 * Holds one MIDP Player per instance, loaded from a jar resource looked up through this class,
 * with volume and loop count fixed at load time. play and stop change the playing flag at once and
 * leave the actual start or stop to SoundPlayTask and SoundStopTask on new threads. Once loaded,
 * this object is registered as the player's listener, and playerUpdate updates playing from the
 * player's events and decrements the static playingCount. restart calls unload and then load with
 * the stored settings, and countMaxPlayers tests how many wav players can hold prefetched
 * resources at once.
 */
package com.taltavik.platform;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

import unnamed.GameManager;

/*
 * Handles sounds
 * Each instance loads a single sound Player from a bundled resource:
 * ".wav" names are used as given, otherwise a ".wma" or ".aac" extension
 * is appended depending on the supported content types.
 * playingCount keeps track of how many sounds are playing.
 */
public class Sound implements PlayerListener {

    /**
     * Null after unload.
     */
    public Player player;
    private int volume;
    private String soundName;
    private int loopCount;
    /**
     * Set false at construction; nothing in this class sets it true.
     */
    public boolean retried;
    /**
     * Static and shared by every instance: play increments it and playerUpdate decrements it.
     */
    private static int playingCount = 0;
    /**
     * Lets play and stop ignore repeated calls before the background task or player event has run.
     */
    private boolean playing = false;
    
    
    /**
     * Cached on first use; names without a leading "/" are resolved relative to this class's
     * package by getResourceAsStream.
     */
    private static Class resourceClass = null;
    
    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Turns the checked ClassNotFoundException into an unchecked error so the lazy lookups
            // need no try block.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /*
     * Main constructor
     */
    public Sound(int volume, String soundName, int loopCount) {
        try {
            // Parameters are stored before loading so restart can reuse them.
            this.volume = volume;
            this.soundName = soundName;
            this.loopCount = loopCount;
            retried = false;
            if (!load(volume, soundName, loopCount)) {
                // A failed load becomes an exception rethrown unchecked through sneakyThrow, so
                // callers never get a Sound built from a failed load.
                throw new Exception("Can't load sound-> " + soundName);
            }
            System.out.println(soundName + " loaded.");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    // Counts how many players can be prefetched at the same time for the given wav resource
    public static int countMaxPlayers(String name) {
        int count = 0;
        // At most 20 attempts; any failure without "maximum" in its text just leaves that slot and
        // the probe continues.
        Player[] tones = new Player[20];
        for (int i = 0; i < tones.length; i++) {
            try {
                tones[i] = Manager.createPlayer((resourceClass == null ? (resourceClass = loadClass("com.taltavik.platform.Sound")) : resourceClass).getResourceAsStream(name), "audio/x-wav");
                tones[i].realize();
                tones[i].prefetch();
                count++;
            } catch (Exception e) {
                if (e.toString().toLowerCase().indexOf("maximum") != -1) {
                    break;
                }
            }
        }

        // Every player created, even one that failed to realize, is deallocated and closed so the
        // probe keeps no resources.
        for (int j = 0; j < tones.length; j++) {
            if (tones[j] != null) {
                tones[j].deallocate();
                tones[j].close();
                tones[j] = null;
            }
        }
        return count;
    }

    private boolean load(int volume, String soundName, int loopCount) {
        try {
            String str, str2;
            // Names ending in "wav" already carry their extension; otherwise the first supported
            // type in the order WMA, M4A, AAC is used, and both AAC variants open a ".aac" file.
            if (soundName.endsWith("wav")) {
                str = "";
                str2 = "audio/x-wav";
            } else if (supportsContentType("audio/x-ms-wma")) {
                str = ".wma";
                str2 = "audio/x-ms-wma";
            } else if (supportsContentType("audio/m4a")) {
                str = ".aac";
                str2 = "audio/m4a";
            } else if (supportsContentType("audio/aac")) {
                str = ".aac";
                str2 = "audio/aac";
            } else {
                return false;
            }
            // For example, "music/theme" on a device supporting WMA opens "music/theme.wma".
            player = Manager.createPlayer((resourceClass == null ? (resourceClass = loadClass("com.taltavik.platform.Sound")) : resourceClass).getResourceAsStream(soundName + str), str2);
            player.setLoopCount(loopCount);
            player.realize();

            final VolumeControl vc = (VolumeControl) this.player.getControl("VolumeControl");
            if (vc != null) {
                // The level runs from 0 to 100; without a VolumeControl the player keeps its
                // default volume.
                vc.setLevel(volume);
            }

            player.prefetch();
            player.addPlayerListener(this);
        } catch (Exception e) {
            System.out.println("errorSoundLoad->Sound:" + e);
            if (player != null) {
                player.close();
            }
            return false;
        }
        return true;
    }

    public final boolean unload() {
        try {
            if (player != null) {
                if (player.getState() == Player.STARTED) {
                    // The listener is removed before deallocate and close, so later events from
                    // this player do not reach playerUpdate.
                    player.stop();
                }
                System.out.println("unloading Sound: " + soundName);
                player.removePlayerListener(this);
                player.deallocate();
                player.close();
                player = null;
                System.gc();
            }
        } catch (Exception e) {
            System.out.println("errorSoundUnload->Sound:" + e);
            return false;
        }
        return true;
    }

    public final void play() {
        if (playing || !GameManager.soundEnabled) {
            return;
        }

        System.out.println("Play sound: " + soundName);

        playing = true;
        // playingCount rises here but falls only in playerUpdate on a STOPPED or END_OF_MEDIA
        // event.
        playingCount++;
        new Thread(new SoundPlayTask(this)).start();
    }

    public final void stop() {
        if (!playing) {
            return;
        }
        
        System.out.println("Stop sound: " + soundName);

        playing = false;
        new Thread(new SoundStopTask(this)).start();
    }

    
    private static boolean supportsContentType(String f) {
        // A null protocol asks for the content types of every protocol; the comparison ignores
        // case and surrounding whitespace.
        String[] sa = Manager.getSupportedContentTypes(null);
        for (int i = 0; i < sa.length; i++) {
            if (f.trim().equalsIgnoreCase(sa[i].trim())) {
                return true;
            }
        }
        return false;
    }

    public void playerUpdate(Player aPlayer, String anEvent, Object eventData) {
        if (anEvent == PlayerListener.STARTED) {
            // A start marks playing without changing playingCount.
            playing = true;
        } else if (anEvent == PlayerListener.STOPPED || anEvent == PlayerListener.END_OF_MEDIA) {
            playing = false;
            playingCount--;
            // Sanity check. 
            if (playingCount < 0) {
                playingCount = 0;
            }
        }
    }

    static void restart(Sound pSound) {
        pSound.unload();
        // Reuses the stored settings; load's result is not checked and the playing flag is left as
        // it was.
        pSound.load(pSound.volume, pSound.soundName, pSound.loopCount);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
