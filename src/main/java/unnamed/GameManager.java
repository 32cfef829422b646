/*
 * Keeps the game's global state in static fields: unlocked level counts per difficulty with their
 * storage keys, sound flags, the click sound and the user name. Startup calls loadSettings, which
 * installs the splash screen. When changeScreen later unloads that screen, its unload calls
 * loadUnlockedLevels. changeScreen always unloads the current screen before building the one for
 * the given id. The remaining helpers convert percentages to pixels and test whether a point lies
 * within a bitmap.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.Placeholder;
import com.taltavik.platform.PersistentStorage;
import com.taltavik.platform.Sound;

public final class GameManager {
    /**
     * Unlocked level counts per difficulty. They stay 0 until loadUnlockedLevels sets each to its
     * stored value or 1.
     */
    static int unlockedLevelsNovice;
    static int unlockedLevelsExpert;
    static int unlockedLevelsMaster;
    static String noviceLevelKey;
    static String expertLevelKey;
    static String masterLevelKey;
    static BitmapFont messageFont;
    public static boolean soundEnabled;
    static Placeholder loadingImage;
    static Sound clickSound;
    private static boolean transitioning;
    private static int maxPlayers;
    public static int soundsRemaining;
    public static String userName;
    public static boolean isPaused;
    public static boolean debugMode;
    private static boolean touchSupported;

    public static void loadSettings() {
        // A stored name wins; otherwise the default is written so later reads find it.
        if (PersistentStorage.getValue("userName") != null) {
            userName = PersistentStorage.getValue("userName");
        } else {
            PersistentStorage.saveValue("userName", userName);
        }
        // The selector cursor is set up only when touch is not supported.
        if (!(touchSupported = GameMIDlet.instance.isTouchSupported())) {
            SelectorCursor.init();
        }
        Screen screen = Game.currentCanvas;
        // The old screen is detached before its unload runs, then replaced by a new splash screen.
        Game.currentCanvas = null;
        if (screen != null) {
            screen.unload();
        }
        Game.currentCanvas = new SplashScreen();
        GameMIDlet.instance.gameCanvas.setFullScreenMode(true);
    }

    static {
        unlockedLevelsNovice = 0;
        unlockedLevelsExpert = 0;
        unlockedLevelsMaster = 0;
        noviceLevelKey = "unlockedLevelsForNovice";
        expertLevelKey = "unlockedLevelsForExpert";
        masterLevelKey = "unlockedLevelsForMaster";
        messageFont = new BitmapFont("images/fonts/msgfont");
        soundEnabled = true;
        transitioning = false;
        maxPlayers = 0;
        soundsRemaining = 0;
        userName = "Player";
        isPaused = false;
        debugMode = false;
        touchSupported = false;
    }

    static void loadUnlockedLevels() {
        maxPlayers = Sound.countMaxPlayers("/audio/click.wav");
        GameManager.soundsRemaining = GameManager.maxPlayers;
        String text = new StringBuffer().append("noOfSoundsRemainingInMemory: ").append(GameManager.soundsRemaining).toString();
        System.out.println(text);
        if (AudioSettings.isEnabled()) {
            try {
                // If creation throws, the error is logged and clickSound stays null, which
                // playClick and AboutScreen's back helper both check.
                clickSound = new Sound(100, "/audio/click.wav", 1);
            } catch (Exception exception) {
                System.out.println("Error in loading CLICK sound");
                exception.printStackTrace();
            }
        }
        // Each difficulty starts with one unlocked level when nothing is stored yet
        if ((text = PersistentStorage.getValue(noviceLevelKey)) != null) {
            // A stored value that is not a decimal integer makes Integer.parseInt throw
            // NumberFormatException, which is not caught here.
            unlockedLevelsNovice = Integer.parseInt(text);
            System.out.println(new StringBuffer().append(noviceLevelKey).append(unlockedLevelsNovice).toString());
        } else {
            unlockedLevelsNovice = 1;
        }
        if ((text = PersistentStorage.getValue(expertLevelKey)) != null) {
            unlockedLevelsExpert = Integer.parseInt(text);
            System.out.println(new StringBuffer().append(expertLevelKey).append(unlockedLevelsExpert).toString());
        } else {
            unlockedLevelsExpert = 1;
        }
        if ((text = PersistentStorage.getValue(masterLevelKey)) != null) {
            unlockedLevelsMaster = Integer.parseInt(text);
            System.out.println(new StringBuffer().append(masterLevelKey).append(unlockedLevelsMaster).toString());
        } else {
            unlockedLevelsMaster = 1;
        }
    }

    public static void changeScreen(int screenId) {
        Screen screen = Game.currentCanvas;
        Game.currentCanvas = null;
        // The current screen is unloaded before the next is built, so leaving the splash screen
        // loads saved progress before the menu's constructor runs. The current screen must not be
        // null.
        screen.unload();
        // An id not listed here, such as 307, leaves Game.currentCanvas null.
        switch (screenId) {
            case 302: {
                Game.currentCanvas = new MenuScreen();
                // Menu and level select begin a transition; the game screen ends it and drops
                // loadingImage first.
                GameManager.beginTransition();
                break;
            }
            case 303: {
                Game.currentCanvas = new AboutScreen();
                break;
            }
            case 304: {
                GameManager.endTransition();
                Game.currentCanvas = new GameScreen();
                break;
            }
            case 305: {
                Game.currentCanvas = new LevelSelectScreen();
                GameManager.beginTransition();
                break;
            }
            case 306: {
                Game.currentCanvas = new HelpScreen();
                break;
            }
            case 308: {
                Game.currentCanvas = new HighScoreScreen();
                break;
            }
        }
    }

    static void beginTransition() {
        // Repeated calls leave the flag set; endTransition clears it.
        if (transitioning) {
            return;
        }
        transitioning = true;
    }

    static void endTransition() {
        loadingImage = null;
        transitioning = false;
    }

    public static float percentOfWidth(float percent) {
        // For example, 25 percent of a 240-pixel width gives 60.0.
        return percent * Game.screenWidth / 100.0f;
    }

    public static float percentOfHeight(float percent) {
        return percent * Game.screenHeight / 100.0f;
    }

    public static void playClick() {
        // Plays only when sound is enabled and the clip is loaded.
        if (soundEnabled && clickSound != null) {
            clickSound.play();
        }
    }

    public static boolean isInside(Bitmap bitmap, Vec2 origin, Vec2 point) {
        // Bounds are exclusive on all sides. For an origin at (10, 20) and a 30-by-40 bitmap,
        // whole-number x must be 11 to 39, and a point on an edge is outside.
        if (point.x > origin.x && point.y > origin.y && point.x < origin.x + bitmap.getWidth() && point.y < origin.y + bitmap.getHeight()) {
            return true;
        }
        return false;
    }

    public static boolean isPointInside(Bitmap bitmap, Vec2 origin, int x, int y) {
        // Same exclusive test with separate int coordinates.
        if (x > origin.x && y > origin.y && x < origin.x + bitmap.getWidth() && y < origin.y + bitmap.getHeight()) {
            return true;
        }
        return false;
    }

    static boolean isPointInside(Bitmap bitmap, Point point, int x, int y) {
        // Same exclusive test with a Point origin.
        if (x > point.x && y > point.y && x < point.x + bitmap.getWidth() && y < point.y + bitmap.getHeight()) {
            return true;
        }
        return false;
    }
}
