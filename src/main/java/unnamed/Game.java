/*
 * Routes platform lifecycle, input and frame events to whichever Screen is held in the static
 * currentCanvas, and on keypad-only devices moves and draws a selector image while a direction key
 * is held. The constructor reads the screen size, sets frame rates, loads any stored UUID and,
 * without touch support, creates the selector bitmap, position and step. It must run before update
 * or paint reach the selector code, since those read the bitmap and step. Key and pointer presses
 * also feed addUuidSeed until an identifier is hashed and stored, and startGame installs the first
 * screen; every forwarder logs and returns while no screen is set.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.PersistentStorage;
import com.taltavik.platform.Sound;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public final class Game {
    public static Game instance;
    public static int screenWidth;
    public static int screenHeight;
    public static boolean loadingAssets;
    /**
     * Receives every forwarded call; it stays null until startGame or other code assigns a screen,
     * so each method here checks it first.
     */
    public static Screen currentCanvas;
    /**
     * Set only when the player accepts the low-performance prompt; once true, checkLowPerformance
     * returns at once.
     */
    public static boolean lowGraphics = false;
    /**
     * True once uuid holds either the stored value or a freshly hashed one; after that addUuidSeed
     * ignores input.
     */
    public static boolean uuidReady = false;
    public static String uuid = "";
    /**
     * Grows by the decimal text of input numbers until it is longer than 13 characters, then it is
     * hashed into uuid.
     */
    private static String uuidSeed = "";

    private static Bitmap selectorImage;
    /**
     * Top-left pixel of the selector image; it starts off screen at (-100, -100) and is created
     * only on devices without touch, so it is null otherwise.
     */
    public static Point selectorPosition;
    public static boolean selectorActive;
    /**
     * Pixels moved per update while a direction key is held, one fiftieth of the screen width on
     * both axes with integer division, e.g. a 240-pixel-wide screen gives 4.
     */
    private static Point selectorStep;
    /**
     * Set by keyPressed while the selector is active and cleared by keyReleased; update moves the
     * selector on every call while it is true.
     */
    private static boolean keyHeld;
    private static int heldKeyCode;
    /**
     * Net count of slow frame reports: each slow report adds one and each fast one removes one,
     * never going below zero.
     */
    private int lowPerfFrames;

    public Game() {
        instance = this;
        Game.screenWidth = GameMIDlet.instance.getWidth();
        Game.screenHeight = GameMIDlet.instance.getHeight();
        System.out.println("screenWidth: " + Game.screenWidth);
        System.out.println("screenHeight: " + Game.screenHeight);
        Game.loadingAssets = false;
        // gameCanvas may be null at this point, so both frame-rate settings are guarded.
        if (GameMIDlet.instance.gameCanvas != null) {
            GameMIDlet.instance.gameCanvas.targetFps = 30;
        }
        if (GameMIDlet.instance.gameCanvas != null) {
            GameMIDlet.instance.gameCanvas.backgroundFps = 30;
        }
        Sound.countMaxPlayers("/audio/click.wav");
        // A stored "UUID" value lets the identifier survive restarts; seeding from input then
        // never runs.
        Game.uuidReady = (PersistentStorage.getValue("UUID") != null);
        if (Game.uuidReady) {
            Game.uuid = PersistentStorage.getValue("UUID");
        }
        System.out.println("isUUIDObtained: " + Game.uuidReady);
        System.out.println("UUID: " + Game.uuid);
        // The selector exists only on keypad devices; on touch devices update and paint return
        // before touching these null fields.
        if (!GameMIDlet.instance.isTouchSupported()) {
            Game.selectorImage = new Bitmap("images/selector.png");
            Game.selectorPosition = new Point(-100, -100);
            Game.selectorStep = new Point(Game.screenWidth / 50, Game.screenWidth / 50);
        }
    }

    /**
     * Advances the current screen by deltaTime, then nudges the selector one step per call while a
     * direction key is held. Any exception from the screen or selector code is printed and
     * swallowed, so the caller's loop keeps running.
     */
    public final void update(float deltaTime) {
        try {
            if (Game.currentCanvas == null) {
                System.out.println("Game.update:->currentCanvas null");
                return;
            }
            Game.currentCanvas.update(deltaTime);
            if (GameMIDlet.instance.isTouchSupported()) {
                return;
            }
            if (!selectorActive) {
                return;
            }
            if (!keyHeld) {
                return;
            }
            switch (heldKeyCode) {
                case 114: // UP
                    // Each move is allowed only while the selector edge is still inside the
                    // screen, so the last step can pass the edge; e.g. y = 2 with step 4 becomes
                    // -2, and further UP presses are then ignored.
                    if (selectorPosition.y > 0) {
                        selectorPosition.y -= selectorStep.y;
                    }
                    break;
                case 115: // DOWN
                    // The bottom edge is the position plus the image height, so the check keeps
                    // the whole image in view before stepping.
                    if (selectorPosition.y + Game.selectorImage.getHeight() < Game.screenHeight) {
                        selectorPosition.y += selectorStep.y;
                    }
                    break;
                case 116: // LEFT
                    if (selectorPosition.x > 0) {
                        selectorPosition.x -= selectorStep.x;
                    }
                    break;
                case 117: // RIGHT
                    if (selectorPosition.x + Game.selectorImage.getWidth() < Game.screenWidth) {
                        selectorPosition.x += selectorStep.x;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the current screen first and the selector afterwards so the selector appears on top;
     * the overlay is skipped on touch devices, while inactive, or when the screen id is 302.
     */
    public static void paint(Graphics graphics) {
        try {
            if (Game.currentCanvas == null) {
                System.out.println("Game.paint:->currentCanvas null");
                return;
            }
            Game.currentCanvas.render(graphics);
            if (GameMIDlet.instance.isTouchSupported()) {
                return;
            }
            if (!selectorActive) {
                return;
            }
            if (Game.currentCanvas.screenId == 302) {
                return;
            }
            Bitmap.drawImage(graphics, selectorImage, selectorPosition.x, selectorPosition.y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * String concatenation appends both numbers as decimal text, e.g. (12, 34) adds "1234". When
     * the seed passes 13 characters it is hashed with AudioSettings.hashString, saved under
     * "UUID", and uuidReady blocks further appends. A key code of 114 adds "114114" per press, so
     * the third press (18 characters) completes it.
     */
    public static void addUuidSeed(int seedX, int seedY) {
        if (!uuidReady) {
            uuidSeed = uuidSeed + seedX + seedY;
        }
        if (!uuidReady && uuidSeed.length() > 13) {
            uuid = AudioSettings.hashString(uuidSeed);
            System.out.println("Saving UUID: " + uuid);
            uuidReady = true;
            PersistentStorage.saveValue("UUID", uuid);
        }
    }

    /**
     * Pausing calls the screen's hide method; resume below calls the screen's resume.
     */
    public static void pause() {
        if (Game.currentCanvas != null) {
            Game.currentCanvas.hide();
        } else {
            System.out.println("Game.pause:->currentCanvas null");
        }
    }

    public static void resume() {
        if (Game.currentCanvas != null) {
            Game.currentCanvas.resume();
        } else {
            System.out.println("Game.resume:->currentCanvas null");
        }
    }

    /**
     * Forwards the key, then records it as held for the selector; the seed is fed even when no
     * screen is set.
     */
    public final void keyPressed(int keyCode) {
        if (Game.currentCanvas != null) {
            Game.currentCanvas.keyPressed(keyCode);
            if (!GameMIDlet.instance.isTouchSupported()) {
                if (selectorActive) {
                    keyHeld = true;
                    heldKeyCode = keyCode;
                }
            }
        } else {
            System.out.println("Game.keyPressed:->currentCanvas null");
        }
        addUuidSeed(keyCode, keyCode);
    }

    /**
     * Any released key clears the held state, whichever key was pressed, so releasing one key
     * stops selector movement.
     */
    public static void keyReleased(int keyCode) {
        if (Game.currentCanvas != null) {
            Game.currentCanvas.keyReleased(keyCode);
            keyHeld = false;
            heldKeyCode = -1;
        } else {
            System.out.println("Game.keyReleased:->currentCanvas null");
        }
    }

    /**
     * Key repeats are not forwarded; held-key movement comes from keyHeld being polled in update
     * instead.
     */
    public static void keyRepeated(int keyCode) {
        if (Game.currentCanvas == null) {
            System.out.println("Game.keyRepeated:->currentCanvas null");
        }
    }

    public static void pointerDragged(int pid, int x, int y) {
        if (Game.currentCanvas != null) {
            Game.currentCanvas.pointerDragged(pid, x, y);
        } else {
            System.out.println("Game.pointerDragged:->currentCanvas null");
        }
    }

    /**
     * Pointer coordinates feed the UUID seed after the screen handles the press.
     */
    public final void pointerPressed(int pid, int x, int y) {
        if (Game.currentCanvas != null) {
            Game.currentCanvas.pointerPressed(pid, x, y);
        } else {
            System.out.println("Game.pointerPressed:->currentCanvas null");
        }
        addUuidSeed(x, y);
    }

    public static void pointerReleased(int pid, int x, int y) {
        if (Game.currentCanvas != null) {
            Game.currentCanvas.pointerReleased(pid, x, y);
        } else {
            System.out.println("Game.pointerReleased:->currentCanvas null");
        }
    }

    /**
     * Receives direction codes from GestureInput but only logs when no screen is set; the code is
     * not passed on.
     */
    public static void handleSwipe(int direction) {
        if (Game.currentCanvas == null) {
            System.out.println("Game.handleSwipe:->currentCanvas null");
        }
    }

    public static void onBackKey() {
        if (Game.currentCanvas != null) {
            Game.currentCanvas.back();
        } else {
            System.out.println("Game.onBackKey:->currentCanvas null");
        }
    }

    public static void onAccelerometer(double x, double y, double z, double rangeMin, double rangeMax) {
        if (Game.currentCanvas == null) {
            System.out.println("Game.onBackKey:->currentCanvas null");
        }
    }

    /**
     * Runs only outside debug mode, before low graphics is chosen, and while GameScreen.state is
     * 101. Because fast reports cancel slow ones, alternating slow and fast frames keeps the
     * counter at 0 or 1, while 75 slow reports in a row reach the threshold.
     */
    public final void checkLowPerformance(int fps) {
        if (GameManager.debugMode) {
            return;
        }
        if (lowGraphics) {
            return;
        }
        if (GameScreen.state != 101) {
            return;
        }
        // after 75 net slow frames, offer the low graphics setting once
        if (fps < 12) {
            lowPerfFrames++;
            if (lowPerfFrames == 75) {
                if (AudioSettings.confirm("Low performance detected",
                        "This game is running slow on your device. Would you like to switch to low graphic settings?")) {
                    lowGraphics = true;
                    GameScreen.instance.selectRestart();
                }
                // Setting debugMode makes every later call return at the first check, so the
                // prompt never appears again, whether it was accepted or declined.
                GameManager.debugMode = true;
                lowPerfFrames = 0;
            }
        } else if (lowPerfFrames > 0) {
            lowPerfFrames--;
        }
    }

    public static void startGame() {
        // Installs an AdScreen with id 101 as the first screen; until this or other code sets a
        // screen, every forwarder only logs.
        currentCanvas = new AdScreen(101);
    }

    public static void commandAction(Command command) {
        if (Game.currentCanvas != null) {
            Game.currentCanvas.onCommand(command);
        } else {
            System.out.println("Game.commandAction:->currentCanvas null");
        }
    }
}
