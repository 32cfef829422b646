/*
 * Runs one race level as a state machine held in the static state field: update advances the
 * current state each frame, render draws it, and the key and pointer handlers feed driving flags
 * or menu choices. Loading starts in state 106, where the loading bar fills while update builds
 * either the whole scene through loadAssets or just the next map. Driving (101) turns the HUD
 * wheel, eases the throttle and ticks the player, world and camera. Pause, crash and level-cleared
 * menus (104, 103, 102) load their button bitmaps on entry and slide a grey panel and its buttons
 * into place; once the panel settles, they run the pendingAction that a tap chose. Much of the
 * state is public static and shared with other classes, such as steerInput, throttle, the input
 * lock and the tuning values that resetConstants restores.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.ObjectMap;
import com.taltavik.platform.Sound;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Light;

public final class GameScreen extends Screen {

    public static float tiltScale = 0.7f;
    public static int textYPercent = 50;
    /**
     * Compared against the squared distance from the player to a road message, so 25 shows labels
     * within 5 world units.
     */
    public static float maxLabelDistance = 25f;
    /**
     * resetConstants sets this to 8, not to the initial 12.
     */
    public static int cooldownFrames = 12;
    public static float thresholdScale = 25.0f;
    public static float tiltDamping = 0.3f;

    public static int hudPercent = 35;
    public static float gravityScale = 0.1f;
    public static float steerReturnSpeed = 0.5f;
    public static float maxSteer = 5.0f;

    // --- Level tuning: Player2.reset scales these to the level's car, resetConstants sets them back ---
    public static float activeRadius;
    public static float sideOffset;
    public static float turnSensitivity;
    public static float obstacleRange;
    public static float playerSpeed;
    public static float trackWidth;
    public static float obstacleSize;
    public static float fontScale;
    public static float maxSpeed;
    public static float farPlane = 100f;
    public static float cameraDistance = 8f;
    public static float cameraOffsetX = 0f;
    public static float cameraOffsetY = 2f;
    public static float[] carSize = {1.6f, 1.2f, 3.2f}; // the car's footprint: width, height, length

    public static boolean resumeRequested;
    public static boolean restartRequested;
    public static boolean pauseRequested;
    public static boolean quitRequested;
    public static float lapTimer;
    public static float raceTimer;
    static final class Stats {
        int score;
    }
    public static final Stats stats = new Stats();
    /**
     * Set by loadAssets, not by the constructor.
     */
    public static GameScreen instance;
    /**
     * Current screen state; the codes are listed in update. It is public static, so other classes
     * can read or set it.
     */
    public static int state;
    public static boolean dashboardHidden;
    /**
     * Set by lockInputBriefly; while true, update skips throttle and engine-sound handling until
     * the clock passes inputLockUntil.
     */
    private static boolean inputLocked = false;
    private static long inputLockUntil = 0;
    /**
     * Frame step last passed to update, capped at 2.
     */
    public static float deltaTime = 0;

    private Graphics3D graphics3D = null;
    private Light light;
    private Background background;
    private World world;
    public static DrivingHud drivingHud;
    public static CameraController cameraController;
    public static Player2 player;
    /**
     * Wheel angle scaled into -1..1 (steerAngle / 400, clamped); recomputed on every driving
     * update.
     */
    public static float steerInput = 0;
    /**
     * Runs from -1 (full reverse) to 1; eased toward a target on each driving update.
     */
    public static float throttle = 0;
    public static boolean steerLeft;
    public static boolean steerRight;
    public static boolean accelerating;
    public static boolean reversing;

    /**
     * True while the finger in activePointerId turns the on-screen wheel. touchStart holds that
     * finger's previous position, so each drag event adds only the movement since the last one.
     */
    public static boolean draggingSteer = false;
    private Point touchStart = null;
    /**
     * -1 means no finger owns the wheel.
     */
    private int activePointerId = -1;

    /**
     * One 500 ms debounce shared by the gear toggle key and the gear-box touch zone.
     */
    private long lastToggleTime = 0;

    /**
     * True while a steer key is held; together with draggingSteer it stops the wheel from
     * recentring.
     */
    public static boolean steering = false;

    private Bitmap loadingBar;
    private Point loadingBarPos;
    private Point progressPos;
    /**
     * Half the bar's height, also used as the height of the black overlay that hides the unfilled
     * part.
     */
    private int loadingBarHalfHeight;
    private Bitmap pauseImage;

    private Bitmap pauseResumeImage;
    private Bitmap pauseRestartImage;
    private Bitmap pauseQuitImage;
    /**
     * Each menu element has a current position, used for drawing and hit-testing, and a target
     * that update moves it toward.
     */
    private Point pauseResumeTarget = null;
    private Point pauseResumePos = null;
    private Point pauseRestartTarget = null;
    private Point pauseRestartPos = null;
    private Point pauseQuitTarget = null;
    private Point pauseQuitPos = null;

    private Bitmap quitImage;
    private Point quitPos = null;
    private Point quitTarget = null;
    private Bitmap restartImage;
    private Point restartPos = null;
    private Point restartTarget = null;


    private Bitmap nextImage;
    private Point nextPos = null;
    private Point nextTarget = null;

    private Bitmap clearedImage;
    private Point clearedPos = null;
    private Point clearedTarget = null;

    private Bitmap crashMapsImage;
    private Bitmap crashedImage;
    private Point mapsPos = null;
    private Point mapsTarget = null;
    private Point crashedPos = null;
    private Point crashedTarget = null;

    private Point pauseButtonPos = null;
    /**
     * Top-left corner of the grey menu panel. Update slides it toward screenTarget, and when its y
     * reaches the target's y, handlePendingAction runs.
     */
    private Point screenOrigin = null;
    private Point screenTarget = null;

    /**
     * Menu choice that waits for the panel to settle. The menus set -1 on entry, which matches no
     * action, so handlePendingAction does nothing until a button is chosen.
     */
    private int pendingAction;

    /**
     * Resume first slides the pause panel off screen. Restart and quit leave the target unchanged,
     * so they act on the next update.
     */
    private final int ACTION_RESUME = 0;
    private final int ACTION_RESTART = 1;
    private static final int ACTION_GOTO_MAPS = 2;
    private static final int ACTION_QUIT = 3;
    private final int ACTION_NEXT_LEVEL = 4;
    private final int ACTION_IDLE = 5;
    private static final int ACTION_PAUSE_RESTART = 6;
    private final int ACTION_PAUSE_QUIT = 8;
    float loadingBarWidth;

    private final int LOADMODE_LEVEL = 1;
    private final int LOADMODE_RESUME = 2;

    /**
     * LOADMODE_LEVEL makes the next loading pass build the whole scene through loadAssets.
     * LOADMODE_RESUME only reloads the map, background and HUD bitmaps into the objects that
     * already exist.
     */
    private int loadMode = LOADMODE_LEVEL;
    private String[] messages = new String[5];
    /**
     * pointerDragged sets this before replaying a drag as a press, so the camera toggle reacts
     * only to real presses; pointerPressed clears it afterwards.
     */
    private boolean pointerHandled;
    /**
     * Step per update for every sliding menu element.
     */
    private float slideSpeed = GameManager.percentOfWidth(10);
    private float progressOffset;
    /**
     * Filled percentage of the bar; it is held at 95 until loading is done.
     */
    private float loadingProgress;
    /**
     * loadingDone marks that the level data is loaded. loadingFinished marks that the bar has
     * since passed 100, and update needs both before it leaves state 106.
     */
    private boolean loadingDone;
    private boolean loadingFinished;

    /**
     * Starts in the loading state with loadMode LEVEL, so the first loading pass runs loadAssets.
     */
    GameScreen() {
        loadLoadingBar();
        this.state = 106;
        Game.selectorActive = false;
    }

    /**
     * Drops the references to the pause, crash and cleared menu bitmaps. Render skips the menu
     * overlay while its images are null.
     */
    private void unloadBitmaps() {

        System.out.println("unloading Pause Bitmaps");
        pauseResumeImage = null;
        pauseRestartImage = null;
        pauseQuitImage = null;

        System.out.println("unloadCrashBitmaps");
        crashMapsImage = null;
        crashedImage = null;
        quitImage = null;
        restartImage = null;

        System.out.println("unloadClearBitmaps");
        nextImage = null;
        clearedImage = null;
        quitImage = null;
        restartImage = null;

    }

    /**
     * Builds the whole scene once: 3D context, light, background, HUD, player, world and menu
     * points, then the level, camera and sounds. The last steps set loadingDone and clear
     * Game.loadingAssets. The outer catch does the same on failure, so a failed load still lets
     * the loading state end.
     */
    private void loadAssets() {
        try {
            // An error in the 3D setup only shows a message; loading goes on with the rest.
            try {
                graphics3D = Graphics3D.getInstance();

                cameraController = new CameraController();

                light = new Light();
                // A single white ambient light at intensity 10 is added with a null transform.
                light.setMode(Light.AMBIENT);
                light.setColor(0xffffff);
                light.setIntensity(10);
                graphics3D.addLight(light, null);

                createBackground();
                System.out.println("load#8");

            } catch (Exception e) {
                AudioSettings.showError("An error has occured. Please restart your phone to play this game.");
            }

            // instance is published here, before the HUD, player and world exist.
            instance = this;

            drivingHud = new DrivingHud();

            System.out.println("load#7");

            player = new Player2();

            System.out.println("load#6");
            world = new World();

            pauseImage = new Bitmap("images/PauseMenu/pause.png");
            pauseResumeTarget = new Point(0, 0);
            pauseResumePos = new Point(0, 0);
            pauseRestartTarget = new Point(0, 0);
            pauseRestartPos = new Point(0, 0);
            pauseQuitTarget = new Point(0, 0);
            pauseQuitPos = new Point(0, 0);

            nextPos = new Point(0, 0);
            nextTarget = new Point(0, 0);
            restartPos = new Point(0, 0);
            restartTarget = new Point(0, 0);
            quitPos = new Point(0, 0);
            quitTarget = new Point(0, 0);

            clearedPos = new Point(0, 0);
            clearedTarget = new Point(0, 0);

            crashedPos = new Point(0, 0);
            crashedTarget = new Point(0, 0);
            mapsPos = new Point(0, 0);
            mapsTarget = new Point(0, 0);

            // The panel starts fully above the screen: x works out to 0, and y is -(height + 30%
            // of height), for example -416 on a 320-pixel-high screen. The menus reset both points
            // before each use.
            screenOrigin = new Point(Game.screenWidth / 2 - Game.screenWidth / 2, -(Game.screenHeight + 30 * Game.screenHeight / 100));
            screenTarget = new Point(Game.screenWidth / 2 - Game.screenWidth / 2, Game.screenHeight / 2 - Game.screenHeight / 2);
            if (!GameMIDlet.instance.isTouchSupported()) {
                pauseButtonPos = new Point(2, 2);
            } else {
                pauseButtonPos = new Point(2, 2);
            }
            System.out.println("load#5");

            // unload turns multitouch off again.
            GameMIDlet.instance.enableMultitouch();

            System.out.println("load#4");

            MapLoader.loadLevel();

            System.out.println("load#3");

            // Steps the camera 100 times after the level is placed, so the first driving frame
            // starts from the state those steps reach.
            for (int i = 0; i < 100; i++) cameraController.update();

            System.out.println("load#2");

            System.out.println("loading sounds");
            // A fresh map replaces any earlier one even when sound is off; clips are added only
            // when sound is enabled.
            Notifications.sounds = new ObjectMap();
            if (GameManager.soundEnabled) {
                // Any failure here, OutOfMemoryError included, is swallowed, so the level starts
                // with whichever clips loaded. If the brake clip fails, the crash clip is not
                // tried.
                try {
                    System.out.println("adding : brake");
                    Notifications.load(StatusCodes.STATUS_408, 100, "/audio/gameplay/brake.wav", 1);
                    System.out.println("adding : normal_crash");
                    Notifications.load(StatusCodes.STATUS_406, 100, "/audio/gameplay/normal_crash.wav", 1);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch(OutOfMemoryError oe) {

                } catch(Throwable th) {

                }
            }

            loadingDone = true;
            System.out.println("load#1");

            Game.loadingAssets = false;

        } catch (Exception e) {
            e.printStackTrace();
            AudioSettings.showError("An error has occured. Please restart your phone to play this game.");
            loadingDone = true;
            Game.loadingAssets = false;
        }
    }

    /**
     * Advances one frame of the current state. The step f is capped at 2 before it is stored in
     * deltaTime.
     */
    public final void update(float f) {
        if (f > 2) {
            f = 2;
        }

        deltaTime = f;

        // 106: loading, 101: driving, 104: paused, 102: level cleared, 103: crashed, 107: leaving the pause menu
        if (state == 106) {
            // Leaving loading needs both flags: loadingDone from the loader and loadingFinished
            // from render. The bar is then released, the menu bitmaps dropped and STATUS_404
            // played before driving starts.
            if (loadingDone) {
                if (loadingFinished) {
                    releaseLoadingBar();
                    unloadBitmaps();
                    Notifications.play(StatusCodes.STATUS_404);
                    state = 101;
                }
            } else if (!Game.loadingAssets) {
                Game.loadingAssets = true;
            } else if (loadMode == LOADMODE_RESUME) {
                System.out.println("loadingLevel: " + MapLoader.mapNumber);

                World.roadMessages.clear();
                createBackground();

                drivingHud.loadBitmaps();
                MapLoader.loadLevel();
                Game.loadingAssets = false;
                loadingDone = true;
            } else if (loadMode == LOADMODE_LEVEL) {
                System.out.println("loadingLevel: " + MapLoader.mapNumber);

                loadAssets();
            }
        } else if (state == 101) {

            // The wheel recentres only when neither a drag nor a steer key holds it. Trig.lerp is
            // called with target 0 and factor 0.24 when the angle is under 120, and 0.12 beyond
            // that.
            if (!draggingSteer && !steering) {
                if (Math.abs(drivingHud.steerAngle) < 120) {
                    drivingHud.steerAngle = (int) Trig.lerp(drivingHud.steerAngle, 0, 0.24f);
                } else {
                    drivingHud.steerAngle = (int) Trig.lerp(drivingHud.steerAngle, 0, 0.12f);
                }
            }

            // steerInput and throttle are recomputed after the player, world and camera update, so
            // any read of them during those updates sees the previous update's values.
            player.update();

            world.update();

            cameraController.update();

            // Held steer keys turn the wheel 15 per update up to ±500. From centre, 34 updates
            // reach the limit: 33 steps give 495, and the 34th gives 510, clamped to 500.
            if (steerRight) {
                drivingHud.steerAngle += 15;
                if (drivingHud.steerAngle > 500) {
                    drivingHud.steerAngle = 500;
                }

            } else if (steerLeft) {
                drivingHud.steerAngle -= 15;
                if (drivingHud.steerAngle < -500) {
                    drivingHud.steerAngle = -500;
                }
            } else {
                // With neither key held, steering is cleared so recentring can begin on the next
                // update.
                steering = false;
            }

            // Example: steerAngle 200 gives 0.5. An angle of 500 gives 1.25, which division by its
            // absolute value turns into 1.0, so the result stays within -1 to 1.
            steerInput = (drivingHud.steerAngle / 400f);
            if (Math.abs(steerInput) > 1) {
                steerInput /= Math.abs(steerInput);
            }

            // While locked, the steering above still updates, but throttle and sounds are frozen;
            // even the update that clears the lock returns early.
            if (inputLocked) {
                if (System.currentTimeMillis() > inputLockUntil) {
                    inputLocked = false; // unlock after delay
                }
                return;
            }
            // accelerating
            if (accelerating) {
                throttle = Trig.lerp(throttle, 1, 0.020f);

                Notifications.stop(StatusCodes.STATUS_404);
                Notifications.play(StatusCodes.STATUS_402);
            } else if (reversing) // reversing
            {
                throttle = Trig.lerp(throttle, -1, 0.020f);

                Notifications.stop(StatusCodes.STATUS_404);
                Notifications.play(StatusCodes.STATUS_402);
            } else if (player.braking) // braking
            {
                throttle = Trig.lerp(throttle, 0, 0.1f);
            } else // coasting
            {
                throttle = Trig.lerp(throttle, 0, 0.015f);
                Notifications.play(StatusCodes.STATUS_403);

                Notifications.stop(StatusCodes.STATUS_402);
                Notifications.stop(StatusCodes.STATUS_408);
            }
        } else if (state == 104 || state == 102 || state == 103) {
            // Sound stops on every update while a menu is shown, and SelectorCursor.update runs
            // for the menu cursor.
            Notifications.stopAll();

            SelectorCursor.update();
            if (state == 104) {
                pauseResumePos = Point.moveTowards(pauseResumePos, pauseResumeTarget, slideSpeed);
                pauseRestartPos = Point.moveTowards(pauseRestartPos, pauseRestartTarget, slideSpeed);
                pauseQuitPos = Point.moveTowards(pauseQuitPos, pauseQuitTarget, slideSpeed);
                screenOrigin = Point.moveTowards(screenOrigin, screenTarget, slideSpeed);
                // Arrival is checked on y only. From then on handlePendingAction runs on every
                // update, so a choice made later is acted on at the next update.
                boolean arrived = screenOrigin.y == screenTarget.y;

                if (arrived) {
                    handlePendingAction();
                }
            } else if (state == 102) {
                clearedPos = Point.moveTowards(clearedPos, clearedTarget, slideSpeed);
                nextPos = Point.moveTowards(nextPos, nextTarget, slideSpeed);
                restartPos = Point.moveTowards(restartPos, restartTarget, slideSpeed);
                quitPos = Point.moveTowards(quitPos, quitTarget, slideSpeed);
                screenOrigin = Point.moveTowards(screenOrigin, screenTarget, slideSpeed);
                boolean arrived = screenOrigin.y == screenTarget.y;

                if (arrived) {
                    handlePendingAction();
                }
            } else if (state == 103) {
                crashedPos = Point.moveTowards(crashedPos, crashedTarget, slideSpeed);
                mapsPos = Point.moveTowards(mapsPos, mapsTarget, slideSpeed);
                restartPos = Point.moveTowards(restartPos, restartTarget, slideSpeed);
                quitPos = Point.moveTowards(quitPos, quitTarget, slideSpeed);
                screenOrigin = Point.moveTowards(screenOrigin, screenTarget, slideSpeed);
                boolean arrived = screenOrigin.y == screenTarget.y;

                if (arrived) {
                    handlePendingAction();
                }
            }
        } else if (state == 107) {
            // State 107 is entered from the pause quit button: ACTION_PAUSE_QUIT changes to screen
            // 302, and ACTION_PAUSE_RESTART goes back to the pause state.
            if (pendingAction == ACTION_PAUSE_RESTART) {
                state = 104;
            } else if (pendingAction == ACTION_PAUSE_QUIT) {
                GameManager.changeScreen(302);
            }
        }
    }

    /**
     * Draws the current state. Menu states first draw the driving scene by setting state to 101,
     * calling render, and restoring the state. An OutOfMemoryError is caught and replaced by a
     * white screen with a red message.
     */
    public final void render(Graphics graphics) {
        try {
            if (state == 106) {
                if (loadMode == LOADMODE_LEVEL || loadMode == LOADMODE_RESUME) {
                    // Nothing is drawn between releaseLoadingBar and the next loadLoadingBar.
                    if (loadingBar == null || loadingBarPos == null || progressPos == null) {
                        return;
                    }

                    if (loadingDone) {
                        // Complete the progress bar quickly.
                        loadingProgress += GameManager.percentOfWidth(5);
                    } else {

                        // Slow fill while loading: on a 240-pixel-wide screen this adds 0.24 per
                        // frame, so the bar reaches the 95 cap after 396 frames.
                        loadingProgress += (0.1F * Game.screenWidth / 100);

                    }

                    // The bar may pass 95 only after loading is done. Passing 100 sets
                    // loadingFinished, which update needs before driving starts.
                    if (!loadingDone && loadingProgress > 95) {
                        loadingProgress = 95;
                    } else if (loadingDone && loadingProgress > 100) {
                        loadingProgress = 100;
                        loadingFinished = true;
                    }
                    // Example: a 200-pixel bar at 50 gives an offset of 100, so the black
                    // rectangle below covers the right 100 pixels, the part not yet loaded.
                    progressOffset = (loadingProgress * loadingBarWidth) / 100;

                    Bitmap.fillRectColor(graphics, 0, 0, Game.screenWidth, Game.screenHeight, 214, 214, 213);

                    Bitmap.drawImage(graphics, loadingBar, loadingBarPos.x, loadingBarPos.y);
                    GameManager.messageFont.drawText("Loading", graphics, Game.screenWidth / 2 - GameManager.messageFont.measureWidth("Loading") / 2, Game.screenHeight / 2);

                    // The overlay is half the bar's height and centred on the bar's centre line at
                    // the bar's vertical position.
                    Bitmap.fillRectColor(graphics, progressPos.x + (int) progressOffset, progressPos.y, (int) (loadingBarWidth - progressOffset), loadingBarHalfHeight, 0, 0, 0);
                }
            } else if (state == 101) {
                // 3D pass: bind the canvas, clear it to the background, draw the world and the
                // player, then release the target before any 2D drawing.
                graphics3D.bindTarget(graphics, true, 0);
                graphics3D.setViewport(0, 0, Game.screenWidth, Game.screenHeight);
                graphics3D.setCamera(cameraController.camera, CameraController.cameraTransform);
                graphics3D.clear(background);

                World.renderAll(graphics3D);

                player.render(graphics3D);

                graphics3D.releaseTarget();

                if (World.messageQueue.current != null) {
                    System.out.println("Warning!!! MessageFont is not set in MessageQueue.java");
                }

                // Road labels use the squared distance from player to message. Under 25 (within 5
                // units) the label shows; under 1 (within 1 unit) the message is removed, and the
                // index steps back so the next entry is not skipped.
                for (int i = 0; i < World.roadMessages.size(); i++) {
                    Message message = (Message) World.roadMessages.get(i);

                    float[] vec = new float[3];
                    TransformUtils.subtractVectors(message.position, player.position, vec);

                    float distance = TransformUtils.lengthSquared(vec);

                    if (distance < maxLabelDistance) {
                        if (distance < 1.0f) {
                            World.roadMessages.removeAt(i);
                            i--;
                            continue;
                        } else {

                            int x = (Game.screenWidth / 2 - GameManager.messageFont.measureWidth(message.title) / 2);
                            // Labels are centred horizontally and sit half a line above 35% of the
                            // screen height.
                            int y = (35 * Game.screenHeight / 100 - GameManager.messageFont.getLineHeight() / 2);

                            // Park-in messages show three fixed lines, 3 pixels apart and centred
                            // on y, in place of the title.
                            if (message.parkIn) {
                                x = (Game.screenWidth / 2 - GameManager.messageFont.measureWidth("Park in") / 2);
                                GameManager.messageFont.drawText("Park in", graphics, x, y - GameManager.messageFont.getLineHeight() - 3);

                                x = (Game.screenWidth / 2 - GameManager.messageFont.measureWidth("the white") / 2);
                                GameManager.messageFont.drawText("the white", graphics, x, y);

                                x = (Game.screenWidth / 2 - GameManager.messageFont.measureWidth("rectangle") / 2);
                                GameManager.messageFont.drawText("rectangle", graphics, x, y + GameManager.messageFont.getLineHeight() + 3);
                            } else {
                                GameManager.messageFont.drawText(message.title, graphics, x, y);
                            }

                            // The subtitle goes 1.5 line heights above the title row.
                            if (message.subtitle != null) {
                                x = (Game.screenWidth / 2 - GameManager.messageFont.measureWidth(message.subtitle) / 2);
                                y -= GameManager.messageFont.getLineHeight() + GameManager.messageFont.getLineHeight() / 2;
                                GameManager.messageFont.drawText(message.subtitle, graphics, x, y);
                            }

                            // The footnote shares the row of the last text drawn and starts 1.5
                            // footnote widths to the right of that text's left edge.
                            if (message.footnote != null) {
                                x = x + GameManager.messageFont.measureWidth(message.footnote) + GameManager.messageFont.measureWidth(message.footnote) / 2;
                                GameManager.messageFont.drawText(message.footnote, graphics, x, y);
                            }
                        }

                    }

                }

                // The HUD and the pause button are drawn last, over the 3D scene and the labels.
                drivingHud.paint(graphics);

                Bitmap.drawImage(graphics, pauseImage, pauseButtonPos.x, pauseButtonPos.y);
            } else if (state == 104) {
                state = 101;
                render(graphics);
                state = 104;
                // When the menu bitmaps are gone, the scene shows without a menu.
                if (pauseResumeImage == null || pauseRestartImage == null || pauseQuitImage == null) {
                    return;
                }

                Bitmap.fillRectColor(graphics, screenOrigin.x, screenOrigin.y, Game.screenWidth, Game.screenHeight, 142, 143, 141);

                Bitmap.drawImage(graphics, pauseResumeImage, pauseResumePos.x, pauseResumePos.y);
                Bitmap.drawImage(graphics, pauseRestartImage, pauseRestartPos.x, pauseRestartPos.y);
                Bitmap.drawImage(graphics, pauseQuitImage, pauseQuitPos.x, pauseQuitPos.y);
                String tempText = "LEVEL " + MapLoader.mapNumber;
                GameManager.messageFont.drawText(tempText, graphics, Game.screenWidth / 2 - GameManager.messageFont.measureWidth(tempText) / 2, 5);

                SelectorCursor.paint(graphics);
            } else if (state == 102) {
                state = 101;
                render(graphics);
                state = 102;
                if (nextImage == null || restartImage == null || quitImage == null || clearedImage == null) {
                    return;
                }
                Bitmap.fillRectColor(graphics, screenOrigin.x, screenOrigin.y, Game.screenWidth, Game.screenHeight, 142, 143, 141);

                // The next button appears only below map 30; pointerPressed applies the same
                // limit.
                if (MapLoader.mapNumber < 30) {
                    Bitmap.drawImage(graphics, nextImage, nextPos.x, nextPos.y);

                }
                Bitmap.drawImage(graphics, restartImage, restartPos.x, restartPos.y);
                Bitmap.drawImage(graphics, quitImage, quitPos.x, quitPos.y);
                Bitmap.drawImage(graphics, clearedImage, clearedPos.x, clearedPos.y);
                SelectorCursor.paint(graphics);
            } else if (state == 103) {
                state = 101;
                render(graphics);
                state = 103;
                if (crashMapsImage == null || restartImage == null || quitImage == null || crashedImage == null) {
                    return;
                }
                Bitmap.fillRectColor(graphics, screenOrigin.x, screenOrigin.y, Game.screenWidth, Game.screenHeight, 142, 143, 141);

                Bitmap.drawImage(graphics, crashMapsImage, mapsPos.x, mapsPos.y);
                Bitmap.drawImage(graphics, restartImage, restartPos.x, restartPos.y);
                Bitmap.drawImage(graphics, quitImage, quitPos.x, quitPos.y);
                Bitmap.drawImage(graphics, crashedImage, crashedPos.x, crashedPos.y);
                SelectorCursor.paint(graphics);
            } else if (state == 108) {
                // State 108 shows only the message lines; any key or tap changes to screen 303.
                drawMessages(graphics);
            }
        } catch (OutOfMemoryError outofmemoryerror) {
            Bitmap.fillRectColor(graphics, 0, 0, Game.screenWidth, Game.screenHeight, 255, 255, 255);
            Bitmap.drawStringColor(graphics, "Out of Memory. Please restart game.", 0, 50, 255, 0, 0);
            return;
        }
    }

    /**
     * While driving, each key code maps to one action and returns. Steer codes set a direction
     * flag and steering, which blocks recentring. Codes 103, 101 and 102 open the pause menu; in
     * the menu states the same codes press at the selector cursor's position, so keys can pick
     * buttons.
     */
    public final void keyPressed(int keyCode) {
        if (state == 101) {


            if (keyCode == 117 || keyCode == 109) {
                steerRight = true;
                steering = true;
                return;
            }
            if (keyCode == 116 || keyCode == 107) {
                steerLeft = true;
                steering = true;
                return;
            }
            if (keyCode == 114 || keyCode == 112 || keyCode == 105) {
                player.accelerate();
                return;
            }
            // Braking swaps engine sound 402 for brake sound 408 before calling player.brake.
            if (keyCode == 115 || keyCode == 111) {
                Notifications.stop(StatusCodes.STATUS_402);
                Notifications.play(StatusCodes.STATUS_408);
                player.brake();
                return;
            }
            if (keyCode == 106) {
                // Debounced by 500 ms through lastToggleTime, the same as the gear-box touch zone.
                if (System.currentTimeMillis() - lastToggleTime > 500) {
                    Player2.toggleInvert();
                    drivingHud.setGearLeverRaised(Player2.invertControls);
                    lastToggleTime = System.currentTimeMillis();
                }
                return;
            }

            if (keyCode == 110) {
                // Adds 180 to the camera yaw and normalises it, so two presses restore the
                // original view; dashboardHidden flips on each press.
                cameraController.yawOffset += 180;
                cameraController.yawOffset = (int) Trig.normalizeAngle(cameraController.yawOffset);
                dashboardHidden = !dashboardHidden;
                return;
            }

            if (keyCode == 103 || keyCode == 101 || keyCode == 102) {

                showPauseMenu();
                return;
            }

        } else if (state == 104 || state == 102 || state == 103) {
            SelectorCursor.onKeyPressed(keyCode);
            if (keyCode == 103 || keyCode == 101 || keyCode == 102) {
                pointerPressed(keyCode, SelectorCursor.getX(), SelectorCursor.getY());

            }
        } else if (state == 108) {
            GameManager.changeScreen(303);
        }
    }

    /**
     * Clears flags by code in every state. Releasing any accelerate code clears both accelerating
     * and reversing.
     */
    public final void keyReleased(int keyCode) {

        if (keyCode == 117 || keyCode == 109) {
            steerRight = false;
            steering = false;

        } else if (keyCode == 116 || keyCode == 107) {
            steerLeft = false;
            steering = false;
        } else if (keyCode == 114 || keyCode == 112 || keyCode == 105) {
            reversing = false;
            accelerating = false;
        } else if (keyCode == 115 || keyCode == 111) {
            player.braking = false;
        }

        if (state == 104 || state == 102 || state == 103) {
            SelectorCursor.onKeyReleased(keyCode);
        }
    }

    /**
     * Dispatches a tap by state. While driving, zones are tested in order and the first match
     * wins: pause button, accelerator, steering area (right half, below the top quarter), brake,
     * gear box, camera button. Menu states hit-test the button images and set pendingAction, which
     * update acts on once the panel settles.
     */
    public final void pointerPressed(int pId, int x, int y) {
        if (state == 101) {
            // The pause zone extends twice the pause image's width and height from the image's
            // corner.
            if (x < pauseButtonPos.x + (pauseImage.getWidth() << 1) && y < pauseButtonPos.y + (pauseImage.getHeight() << 1)) {

                showPauseMenu();
            } else if (x <= drivingHud.accelPedalPos.x + drivingHud.accelPedalWidth && y >= drivingHud.accelPedalPos.y) {
                player.accelerate();

            } else if (x >= Game.screenWidth / 2 && y >= Game.screenHeight / 4) {

                // The finger that starts here owns the wheel: only its drags turn the wheel, and
                // only its release ends the drag.
                draggingSteer = true;

                touchStart = new Point(x, y);

                activePointerId = pId; // Track the specific finger
            } else if (x >= drivingHud.accelPedalPos.x + drivingHud.accelPedalWidth && x <= drivingHud.brakePedalPos.x + drivingHud.brakePedalWidth && y >= drivingHud.brakePedalPos.y) {
                Notifications.stop(StatusCodes.STATUS_402);
                Notifications.play(StatusCodes.STATUS_408);
                player.brake();
            } else if (x >= drivingHud.gearBoxPos.x && y >= drivingHud.gearBoxPos.y && y <= drivingHud.accelPedalPos.y
                    && System.currentTimeMillis() - lastToggleTime > 500) {
                Player2.toggleInvert();
                drivingHud.setGearLeverRaised(Player2.invertControls);
                lastToggleTime = System.currentTimeMillis();
            } else if (!pointerHandled && x >= drivingHud.cameraButtonPos.x && y <= drivingHud.cameraButtonPos.y + drivingHud.cameraWidth) {

                cameraController.yawOffset += 180;
                cameraController.yawOffset = (int) Trig.normalizeAngle(cameraController.yawOffset);
                dashboardHidden = !dashboardHidden;
            }
            pointerHandled = false;

        } else if (state == 104) {
            if (GameManager.isPointInside(pauseResumeImage, pauseResumePos, x, y)) {
                GameManager.playClick();

                // Resume slides the panel up off screen and the buttons one screen width left.
                // handlePendingAction resumes driving when the panel's y reaches -screenHeight.
                screenTarget.x = 0;
                screenTarget.y = -Game.screenHeight;
                pauseResumeTarget.x = pauseResumePos.x - Game.screenWidth;
                pauseResumeTarget.y = pauseResumePos.y;
                pauseRestartTarget.x = pauseRestartPos.x - Game.screenWidth;
                pauseRestartTarget.y = pauseRestartPos.y;
                pauseQuitTarget.x = pauseQuitPos.x - Game.screenWidth;
                pauseQuitTarget.y = pauseQuitPos.y;
                pendingAction = ACTION_RESUME;
            } else if (GameManager.isPointInside(pauseRestartImage, pauseRestartPos, x, y)) {
                selectRestart();
            } else if (GameManager.isPointInside(pauseQuitImage, pauseQuitPos, x, y)) {
                GameManager.playClick();
                // Quit goes through state 107, which update turns into screen 302.
                state = 107;
                pendingAction = ACTION_PAUSE_QUIT;
            }
        } else if (state == 102) {

            if (GameManager.isPointInside(nextImage, nextPos, x, y)) {
                if (MapLoader.mapNumber < 30) {
                    GameManager.playClick();
                    pendingAction = ACTION_NEXT_LEVEL;
                }
            } else {
                if (GameManager.isPointInside(restartImage, restartPos, x, y)) {
                    selectLevelRestart();

                } else {
                    if (GameManager.isPointInside(quitImage, quitPos, x, y)) {
                        selectQuit();
                    }
                }
            }
        } else if (state == 103) {
            System.out.println("Pointer Pressed SCREEN_GAMEOVER : ");

            if (GameManager.isPointInside(restartImage, restartPos, x, y)) {
                selectLevelRestart();
            } else if (GameManager.isPointInside(crashMapsImage, mapsPos, x, y)) {
                GameManager.playClick();
                pendingAction = ACTION_GOTO_MAPS;

            } else if (GameManager.isPointInside(quitImage, quitPos, x, y)) {
                selectQuit();
            }
        } else if (state == 108) {
            GameManager.changeScreen(303);
        }

    }

    /**
     * Releasing the wheel's finger ends the drag. Any other release clears every driving input,
     * including a steer key or brake held at the same time.
     */
    public final void pointerReleased(int pId, int x, int y) {
        if (state == 106) {
            return;
        }
        if (pId == activePointerId) {
            draggingSteer = false;
            activePointerId = -1;
        } else {
            reversing = false;
            accelerating = false;

            steerRight = false;
            steerLeft = false;
            player.braking = false;
        }

    }

    /**
     * A drag by the wheel's finger turns the wheel by the movement since the last event. Any other
     * drag while driving is replayed as a press.
     */
    public final void pointerDragged(int pointerId, int x, int y) {
        if (state == 101) {
            if (draggingSteer && pointerId == activePointerId) {
                // The sign of each delta depends on the quadrant around the wheel's centre, so
                // circling clockwise adds. Example: in the top-right quadrant, moving 10 right and
                // 5 down adds 15.
                if (x > drivingHud.steerWheelPos.x + drivingHud.steerWidth / 2 && y < drivingHud.steerWheelPos.y + drivingHud.steerHeight / 2) {
                    //top right
                    drivingHud.steerAngle += (x - touchStart.x);
                    drivingHud.steerAngle += (y - touchStart.y);

                } else if (x > drivingHud.steerWheelPos.x + drivingHud.steerWidth / 2 && y > drivingHud.steerWheelPos.y + drivingHud.steerHeight / 2) {
                    //right bottom
                    drivingHud.steerAngle -= (x - touchStart.x);
                    drivingHud.steerAngle += (y - touchStart.y);

                } else if (x < drivingHud.steerWheelPos.x + drivingHud.steerWidth / 2 && y > drivingHud.steerWheelPos.y + drivingHud.steerHeight / 2) {
                    //bottom left
                    drivingHud.steerAngle -= (x - touchStart.x);
                    drivingHud.steerAngle -= (y - touchStart.y);

                } else {
                    //left top
                    drivingHud.steerAngle += (x - touchStart.x);
                    drivingHud.steerAngle -= (y - touchStart.y);

                }

                // Clamp that keeps the sign: -620 becomes 500 * 620 / -620 = -500.
                if (Math.abs(drivingHud.steerAngle) > 500) {
                    drivingHud.steerAngle = 500 * Math.abs(drivingHud.steerAngle) / (drivingHud.steerAngle);
                }

                touchStart.x = x;
                touchStart.y = y;

                return;

            }
            pointerHandled = true;
            pointerPressed(pointerId, x, y);
        }
    }

    public final void back() {
    }

    /**
     * Losing focus while driving opens the pause menu.
     */
    public final void hide() {
        if (state == 101) {

            showPauseMenu();
        }
    }

    public final void resume() {
    }

    /**
     * Frees what the screen loaded. Sounds are unloaded only when sound is enabled, the world
     * lists are cleared before their references are nulled, and multitouch is turned back off.
     */
    public final void unload() {
        if (GameManager.soundEnabled) {
            if (Notifications.sounds != null) {

                Object[] sounds = Notifications.sounds.values();
                for (int i = 0; i < sounds.length; i++) {

                    Sound sound = ((Sound) (sounds[i]));
                    sound.unload();
                }
                Notifications.sounds.clear();
                Notifications.sounds = null;
            }
        }
        releaseLoadingBar();
        unloadBitmaps();
        pauseQuitImage = null;
        pauseRestartImage = null;
        pauseResumeImage = null;
        pauseImage = null;
        crashMapsImage = null;
        nextImage = null;

        pauseButtonPos = null;
        screenOrigin = null;
        screenTarget = null;

        clearedImage = null;
        crashedImage = null;
        quitImage = null;
        quitPos = null;
        quitTarget = null;
        restartImage = null;
        restartPos = null;
        restartTarget = null;
        nextImage = null;
        nextPos = null;
        nextTarget = null;
        clearedImage = null;
        clearedPos = null;
        clearedTarget = null;
        crashedImage = null;
        crashedPos = null;
        crashedTarget = null;
        mapsPos = null;
        mapsTarget = null;
        crashMapsImage = null;

        messages = null;

        player.trail = null;
        player.skidMarks = null;
        drivingHud.release();

        MapLoader.unload();

        World.parkingPlaces.clear();
        World.objects.clear();

        World.messageQueue = null;
        World.objects = null;
        graphics3D = null;
        light = null;
        background = null;
        world = null;
        drivingHud = null;
        cameraController = null;
        player = null;
        GameMIDlet.instance.disableMultitouch();

    }

    /**
     * Both modes clear to the same colour. High graphics also sets bg.png as the background image,
     * cropped to its own size with BORDER mode on both axes.
     */
    private void createBackground() {
        background = new Background();
        if(Game.lowGraphics) {
            background.setColor(0xFFD6DCDF);
        } else {
            background.setColor(0xFFD6DCDF);
            Bitmap bgBitmap = new Bitmap("/textures/bg.png");
            Image2D backgroundImage = new Image2D(Image2D.RGB, bgBitmap.image);
            background.setImage(backgroundImage);
            background.setCrop(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
            background.setImageMode(Background.BORDER, Background.BORDER);
        }
    }

    /**
     * Example: 500 makes each driving update skip throttle handling until the clock passes now +
     * 500 ms. A new call replaces the end time.
     */
    public static void lockInputBriefly(int ms) {
        inputLocked = true;
        inputLockUntil = System.currentTimeMillis() + ms;
    }

    /**
     * Runs the chosen menu action once the panel has arrived. Resume drops the menu bitmaps,
     * reloads the HUD bitmaps and plays coasting sound 403. Both restarts and next level return to
     * loading with LOADMODE_RESUME, next level first advancing mapNumber. Maps and quit change
     * screen, and -1 or ACTION_IDLE do nothing.
     */
    private void handlePendingAction() {
        if(pendingAction == ACTION_RESUME) {
            unloadBitmaps();
            drivingHud.loadBitmaps();
            state = 101;
            Notifications.play(StatusCodes.STATUS_403);
        } else if(pendingAction == ACTION_RESTART) {
            reloadLevel();
        } else if(pendingAction == ACTION_GOTO_MAPS) {
            GameManager.changeScreen(305);
        } else if(pendingAction == ACTION_QUIT) {
            GameManager.changeScreen(302);
        } else if(pendingAction == ACTION_NEXT_LEVEL) {
            MapLoader.mapNumber++;
            unloadBitmaps();
            loadLoadingBar();
            state = 106;
            loadMode = LOADMODE_RESUME;
        } else if(pendingAction == ACTION_IDLE) {

        } else if(pendingAction == ACTION_PAUSE_RESTART) {
            reloadLevel();
        } else if(pendingAction == ACTION_PAUSE_QUIT) {

            state = 104;
        }
    }

    /**
     * Pause-menu restart; unlike the other select methods, this one is public.
     */
    public final void selectRestart() {
        GameManager.playClick();

        pendingAction = ACTION_PAUSE_RESTART;
    }

    private void selectQuit() {
        GameManager.playClick();
        pendingAction = ACTION_QUIT;
    }

    private void selectLevelRestart() {
        GameManager.playClick();
        pendingAction = ACTION_RESTART;
    }

    /**
     * Swaps the HUD bitmaps for the pause buttons; handlePendingAction swaps them back on resume.
     * The panel starts one screen height above and the buttons one screen width left of their
     * targets. If percentOfHeight(10) is 32 and the gap 16, 40-pixel images land at y 32, 88 and
     * 144.
     */
    private void showPauseMenu() {
        Notifications.stopAll();

        GameManager.playClick();
        drivingHud.unloadBitmaps();

        System.out.println("loading Pause Bitmaps");
        pauseResumeImage = new Bitmap("images/PauseMenu/__pause_resume.png");
        pauseRestartImage = new Bitmap("images/PauseMenu/__pause_restart.png");
        pauseQuitImage = new Bitmap("images/PauseMenu/__pause_quit.png");

        screenTarget.x = 0;
        screenTarget.y = 0;
        screenOrigin.x = 0;
        screenOrigin.y = -Game.screenHeight;

        int gap = (int) GameManager.percentOfHeight(5);

        pauseResumeTarget.x = 0;
        pauseResumeTarget.y = (int) GameManager.percentOfHeight(10);
        pauseResumePos.x = pauseResumeTarget.x - Game.screenWidth;
        pauseResumePos.y = pauseResumeTarget.y;

        pauseRestartTarget.x = 0;
        pauseRestartTarget.y = (pauseResumeTarget.y + pauseResumeImage.getHeight()) + gap;
        pauseRestartPos.x = pauseRestartTarget.x - Game.screenWidth;
        pauseRestartPos.y = pauseRestartTarget.y;

        pauseQuitTarget.x = 0;
        pauseQuitTarget.y = (pauseRestartTarget.y + pauseRestartImage.getHeight()) + gap;
        pauseQuitPos.x = pauseQuitTarget.x - Game.screenWidth;
        pauseQuitPos.y = pauseQuitTarget.y;

        state = 104;

        pendingAction = -1;
    }

    /**
     * Restart path: drops the menu bitmaps and re-enters loading with a fresh bar in
     * LOADMODE_RESUME.
     */
    private void reloadLevel() {
        unloadBitmaps();
        loadLoadingBar();
        state = 106;
        loadMode = LOADMODE_RESUME;
    }

    /**
     * Opens the crash menu. The HUD bitmaps are unloaded and the crash art loaded; the title
     * slides in from the left. The maps, restart and quit buttons are right-aligned and slide in
     * from the right, stacked downward with 5% gaps.
     */
    final void loadCrashBitmaps(int levelNumber) {
        Notifications.stopAll();

        drivingHud.unloadBitmaps();

        System.out.println("loading Crash Bitmaps");
        crashMapsImage = new Bitmap("images/CrashedMenu/__maps.png");
        crashedImage = new Bitmap("images/CrashedMenu/__crashed.png");

        quitImage = new Bitmap("images/LevelComplete/__crashed_quit.png");
        restartImage = new Bitmap("images/LevelComplete/__crashed_restart.png");

        pendingAction = -1;

        screenTarget.x = 0;
        screenTarget.y = 0;
        screenOrigin.x = 0;
        screenOrigin.y = (screenTarget.y - Game.screenHeight);

        // crashed image target
        crashedTarget.x = (int) GameManager.percentOfWidth(10);
        crashedTarget.y = (int) GameManager.percentOfHeight(5);
        crashedPos.x = crashedTarget.x - Game.screenWidth;
        crashedPos.y = crashedTarget.y;

        mapsTarget.x = Game.screenWidth - crashMapsImage.getWidth();
        mapsTarget.y = (int) GameManager.percentOfHeight(20);
        mapsPos.x = mapsTarget.x + Game.screenWidth;
        mapsPos.y = mapsTarget.y;

        int gap = (int) GameManager.percentOfHeight(5);

        // restart image
        restartTarget.x = (Game.screenWidth - restartImage.getWidth());
        restartTarget.y = (mapsTarget.y + crashMapsImage.getHeight()) + gap;
        restartPos.x = restartTarget.x + Game.screenWidth;
        restartPos.y = restartTarget.y;

        quitTarget.x = Game.screenWidth - quitImage.getWidth();
        quitTarget.y = restartTarget.y + restartImage.getHeight() + gap;
        quitPos.x = quitTarget.x + Game.screenWidth;
        quitPos.y = quitTarget.y;

        state = 103;
    }

    /**
     * Restores tuning values shared with other classes. Low graphics lowers textYPercent to 35.
     * Player2.applyDifficulty runs after the level values are set and before the steering values.
     */
    public static void resetConstants() {
    tiltScale = 0.7f;
    textYPercent = 50;
    maxLabelDistance = 25f;
    cooldownFrames = 8;
    if (Game.lowGraphics) {  // only on low graphics
        textYPercent = 35;
    }
    thresholdScale = 25.0f;
    tiltDamping = 0.3f;
    activeRadius = 40f;
    sideOffset = 10f;
    turnSensitivity = 1f;
    obstacleRange = 16f;
    playerSpeed = 0.1f;
    trackWidth = 4f;
    obstacleSize = 2f;
    fontScale = 1f;
    
    Player2.applyDifficulty();

    gravityScale = 0.1f;
    steerReturnSpeed = 0.5f;
    maxSteer = 5.0f;

    dashboardHidden = false;
}


    /**
     * Mirror of loadCrashBitmaps for the cleared menu: a cleared title on the left, with next,
     * restart and quit on the right, stacked from 20% of the height.
     */
    final void loadClearBitmaps() {
        drivingHud.unloadBitmaps();

        System.out.println("loading Clear Bitmaps");
        nextImage = new Bitmap("images/LevelComplete/__next.png");
        clearedImage = new Bitmap("images/LevelComplete/__cleared.png");
        quitImage = new Bitmap("images/LevelComplete/__crashed_quit.png");
        restartImage = new Bitmap("images/LevelComplete/__crashed_restart.png");

        pendingAction = -1;

        screenTarget.x = 0;
        screenTarget.y = 0;
        screenOrigin.x = 0;
        screenOrigin.y = screenTarget.y - Game.screenHeight;

        // cleared image target
        clearedTarget.x = (int) GameManager.percentOfWidth(10);
        clearedTarget.y = (int) GameManager.percentOfHeight(5);
        clearedPos.x = clearedTarget.x - Game.screenWidth;
        clearedPos.y = clearedTarget.y;

        nextTarget.x = Game.screenWidth - nextImage.getWidth();
        nextTarget.y = (int) GameManager.percentOfHeight(20);
        nextPos.x = nextTarget.x + Game.screenWidth;
        nextPos.y = nextTarget.y;

        int gap = (int) GameManager.percentOfHeight(5);

        // restart image
        restartTarget.x = (Game.screenWidth - restartImage.getWidth());
        restartTarget.y = (nextTarget.y + nextImage.getHeight()) + gap;
        restartPos.x = restartTarget.x + Game.screenWidth;
        restartPos.y = restartTarget.y;

        quitTarget.x = Game.screenWidth - quitImage.getWidth();
        quitTarget.y = restartTarget.y + restartImage.getHeight() + gap;
        quitPos.x = quitTarget.x + Game.screenWidth;
        quitPos.y = quitTarget.y;

        state = 102;
    }

    /**
     * Draws the message lines centred, starting 7 line heights above mid-screen and two line
     * heights apart, over a grey fill at screenOrigin.
     */
    private void drawMessages(Graphics graphics) {
        Bitmap.fillRectColor(graphics, screenOrigin.x, screenOrigin.y, Game.screenWidth, Game.screenHeight, 197, 196, 196);

        int spriteY = Game.screenHeight / 2 - (GameManager.messageFont.getLineHeight() * 7);
        for (int i = 0; i < messages.length; i++) {
            GameManager.messageFont.drawText(messages[i], graphics, Game.screenWidth / 2 - GameManager.messageFont.measureWidth(messages[i]) / 2, spriteY);
            spriteY += GameManager.messageFont.getLineHeight() << 1;
        }

    }

    /**
     * Centres the bar horizontally with its middle at 90% of the height, and resets every progress
     * flag so each loading pass starts from an empty bar.
     */
    private void loadLoadingBar() {
        loadingBar = new Bitmap("/images/Loading/__loading_bar");
        int offSet = (int) GameManager.percentOfHeight(90);
        loadingBarPos = new Point();
        loadingBarPos.x = (int) GameManager.percentOfWidth(50) - loadingBar.getWidth() / 2;
        loadingBarPos.y = offSet - loadingBar.getHeight() / 2;
        loadingBarHalfHeight = loadingBar.getHeight() / 2;
        loadingBarWidth = loadingBar.getWidth();

        progressPos = new Point();
        progressPos.x = (int) (GameManager.percentOfWidth(50) - loadingBarWidth / 2);
        progressPos.y = offSet - loadingBarHalfHeight / 2;
        loadingDone = false;
        loadingFinished = false;
        loadingProgress = 0;
        progressOffset = 0;
    }

    /**
     * After this, the loading-state render returns without drawing until loadLoadingBar runs
     * again.
     */
    private void releaseLoadingBar() {
        loadingBar = null;
        loadingBarPos = null;
        progressPos = null;
    }
}
