/*
 * Drives the game on a MIDP canvas. initialize creates the Game engine and starts a thread whose
 * run loop updates the engine, repaints, checks swipes and sleeps to hold a target frame rate. Key
 * and pointer events are translated into the engine's own codes and forwarded, and pointer points
 * also feed the midlet's gesture detector. While the screen's shape does not match the orientation
 * the app declares, rotatePrompt stops updates, drops input and paints a prompt instead.
 * Visibility changes pause or resume the game and switch the frame delay between targetFps and
 * backgroundFps.
 */
package com.taltavik.platform;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import unnamed.Game;

public final class GameCanvas extends Canvas implements Runnable, CommandListener {
    private GameMIDlet midlet;
    private Thread thread;
    private boolean running;

    public Game engine;
    /**
     * Frame rate measured from the last frame's work time and passed to the engine's
     * low-performance check.
     */
    private int fps;

    /**
     * Milliseconds per frame (1000 / targetFps in the foreground); it is both the sleep budget and
     * the unit of the engine's time step.
     */
    private int frameDelay;

    public int targetFps;
    public int backgroundFps;

    /**
     * When true, run skips engine updates, every input handler returns at once and paint shows the
     * rotate prompt.
     */
    private boolean rotatePrompt;
    public Command backCommand;

    public GameCanvas(GameMIDlet midlet) {
        running = true;
        fps = 0;
        targetFps = 30;
        // backgroundFps starts equal to targetFps, so hiding the canvas changes the frame delay
        // only if backgroundFps is set to something else later.
        backgroundFps = targetFps;
        rotatePrompt = false;
        setFullScreenMode(true);
        this.midlet = midlet;
    }

    public final void initialize() {
        // The engine must exist before the thread starts, since run calls engine.update on its
        // first frame.
        engine = new Game();
        thread = new Thread(this);
        thread.start();
        // Applies the orientation check to the starting size, which may set the prompt and pause
        // the game.
        sizeChanged(getWidth(), getHeight());
        // Only touch devices get a Back command, which commandAction routes to Game.onBackKey.
        if (hasPointerEvents()) {
            backCommand = new Command("Back", Command.BACK, 1);
            addCommand(backCommand);
        }
        setCommandListener(this);
    }

    public final void run() {
        Game.startGame();
        // At 30 fps this is 1000 / 30 = 33 ms in integer division.
        frameDelay = 1000 / targetFps;

        long previousTime = System.currentTimeMillis();

        while (running) {
            long frameStart = System.currentTimeMillis();

            if (!rotatePrompt) {
                // Time step in frames: 66 ms since the previous frame start with a 33 ms delay
                // gives 2.0, and the first frame gives about 0. The step includes the previous
                // frame's sleep.
                engine.update((frameStart - previousTime) / (float) frameDelay);
            }
            // Each frame in which loading is flagged starts a RepaintThread, which keeps
            // repainting about every 50 ms until the flag clears.
            if (Game.loadingAssets) {
                RepaintThread repaintThread = new RepaintThread(this);
                repaintThread.start();
            }
            repaint();
            // serviceRepaints waits until the pending paint has run, so drawing is done before the
            // swipe check and the timing below.
            serviceRepaints();

            if (midlet.myGesture != null) {
                midlet.myGesture.checkSwipe();
            }

            long elapsed = System.currentTimeMillis() - frameStart;
            long sleepTime = frameDelay - elapsed;
            // Work time of 20 ms gives 50 fps. Zero would divide by zero, so 99 is used and the
            // low-performance check is skipped.
            if (elapsed != 0L) {
                fps = (int) (1000L / elapsed);
            } else {
                fps = 99;
            }

            if (elapsed != 0L) {
                engine.checkLowPerformance(fps);
            }

            // Sleep is at least 10 ms. With a 33 ms delay and 30 ms of work, the 3 ms left is
            // raised to 10, so frames never run back to back.
            if (sleepTime <= 5L) {
                sleepTime = 10L;
            }

            try {
                Thread.sleep(sleepTime);
            } catch (Exception e) {
            }
            previousTime = frameStart;
        }
    }

    public final void paint(Graphics g) {
        if (!rotatePrompt) {
            Game.paint(g);
            return;
        }
        // Rotate prompt: a black screen with white text wrapped to 80% of the width from a 10%
        // margin, centred vertically by half its measured height. On 240x320 with text 40 high it
        // starts at x 24, y 140.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        String prompt = "Please rotate your device";
        g.setColor(255, 255, 255);
        Bitmap.drawWrappedTextWhite(g, prompt, getWidth() / 10, getHeight() / 2 - Bitmap.measureWrappedHeight("Please rotate your device.", getWidth() * 8 / 10) / 2, getWidth() * 8 / 10);
    }

    public final void keyPressed(int keyCode) {
        if (rotatePrompt) return;
        // Direction game actions are checked first, so any key the device maps to UP, DOWN, LEFT
        // or RIGHT sends 114 to 117 and never reaches the checks below.
        int action = getGameAction(keyCode);

        if (action == Canvas.UP) { engine.keyPressed(114); return; }
        if (action == Canvas.DOWN) { engine.keyPressed(115); return; }
        if (action == Canvas.LEFT) { engine.keyPressed(116); return; }
        if (action == Canvas.RIGHT) { engine.keyPressed(117); return; }

        // Device codes -6 and -10 and NUM5 send 101, -5 sends 103, and -7 and NUM1 send 102.
        if (keyCode == Canvas.KEY_NUM5 || keyCode == -6 || keyCode == -10) { engine.keyPressed(101); return; }
        if (keyCode == -5) { engine.keyPressed(103); return; }
        if (keyCode == -7 || keyCode == Canvas.KEY_NUM1) { engine.keyPressed(102); return; }
        // KEY_NUM1 has already returned above, so only raw code 114 falls through to the final
        // call with 104. Every other code is tried against the digit table and dropped if none
        // matches.
        if (keyCode != Canvas.KEY_NUM1 && keyCode != 114) {
            // Digits 2 through 9 and then 0, each with its paired raw code, map to 105 through 113
            // in that order.
            if (keyCode == Canvas.KEY_NUM2 || keyCode == 116) { engine.keyPressed(105); return; }
            if (keyCode == Canvas.KEY_NUM3 || keyCode == 121) { engine.keyPressed(106); return; }
            if (keyCode == Canvas.KEY_NUM4 || keyCode == 102) { engine.keyPressed(107); return; }
            if (keyCode == Canvas.KEY_NUM5 || keyCode == 103) { engine.keyPressed(108); return; }
            if (keyCode == Canvas.KEY_NUM6 || keyCode == 104) { engine.keyPressed(109); return; }
            if (keyCode == Canvas.KEY_NUM7 || keyCode == 118) { engine.keyPressed(110); return; }
            if (keyCode == Canvas.KEY_NUM8 || keyCode == 98) { engine.keyPressed(111); return; }
            if (keyCode == Canvas.KEY_NUM9 || keyCode == 110) { engine.keyPressed(112); return; }
            if (keyCode == Canvas.KEY_NUM0 || keyCode == 109) { engine.keyPressed(113); return; }
            return;
        }
        engine.keyPressed(104);
    }

    public final void keyReleased(int keyCode) {
        if (rotatePrompt) return;
        // Same table as keyPressed, but sent to Game's static handler; a change to the mapping
        // must be made in all three key methods.
        int action = getGameAction(keyCode);

        if (action == Canvas.UP) { Game.keyReleased(114); return; }
        if (action == Canvas.DOWN) { Game.keyReleased(115); return; }
        if (action == Canvas.LEFT) { Game.keyReleased(116); return; }
        if (action == Canvas.RIGHT) { Game.keyReleased(117); return; }

        if (keyCode == Canvas.KEY_NUM5 || keyCode == -6 || keyCode == -10) { Game.keyReleased(101); return; }
        if (keyCode == -5) { Game.keyReleased(103); return; }
        if (keyCode == -7 || keyCode == Canvas.KEY_NUM1) { Game.keyReleased(102); return; }
        if (keyCode != Canvas.KEY_NUM1 && keyCode != 114) {
            if (keyCode == Canvas.KEY_NUM2 || keyCode == 116) { Game.keyReleased(105); return; }
            if (keyCode == Canvas.KEY_NUM3 || keyCode == 121) { Game.keyReleased(106); return; }
            if (keyCode == Canvas.KEY_NUM4 || keyCode == 102) { Game.keyReleased(107); return; }
            if (keyCode == Canvas.KEY_NUM5 || keyCode == 103) { Game.keyReleased(108); return; }
            if (keyCode == Canvas.KEY_NUM6 || keyCode == 104) { Game.keyReleased(109); return; }
            if (keyCode == Canvas.KEY_NUM7 || keyCode == 118) { Game.keyReleased(110); return; }
            if (keyCode == Canvas.KEY_NUM8 || keyCode == 98) { Game.keyReleased(111); return; }
            if (keyCode == Canvas.KEY_NUM9 || keyCode == 110) { Game.keyReleased(112); return; }
            if (keyCode == Canvas.KEY_NUM0 || keyCode == 109) { Game.keyReleased(113); return; }
            return;
        }
        Game.keyReleased(104);
    }

    public final void keyRepeated(int keyCode) {
        if (rotatePrompt) return;
        // Mirrors keyPressed's table, forwarding to Game.keyRepeated.
        int action = getGameAction(keyCode);

        if (action == Canvas.UP) { Game.keyRepeated(114); return; }
        if (action == Canvas.DOWN) { Game.keyRepeated(115); return; }
        if (action == Canvas.LEFT) { Game.keyRepeated(116); return; }
        if (action == Canvas.RIGHT) { Game.keyRepeated(117); return; }

        if (keyCode == Canvas.KEY_NUM5 || keyCode == -6 || keyCode == -10) { Game.keyRepeated(101); return; }
        if (keyCode == -5) { Game.keyRepeated(103); return; }
        if (keyCode == -7 || keyCode == Canvas.KEY_NUM1) { Game.keyRepeated(102); return; }
        if (keyCode != Canvas.KEY_NUM1 && keyCode != 114) {
            if (keyCode == Canvas.KEY_NUM2 || keyCode == 116) { Game.keyRepeated(105); return; }
            if (keyCode == Canvas.KEY_NUM3 || keyCode == 121) { Game.keyRepeated(106); return; }
            if (keyCode == Canvas.KEY_NUM4 || keyCode == 102) { Game.keyRepeated(107); return; }
            if (keyCode == Canvas.KEY_NUM5 || keyCode == 103) { Game.keyRepeated(108); return; }
            if (keyCode == Canvas.KEY_NUM6 || keyCode == 104) { Game.keyRepeated(109); return; }
            if (keyCode == Canvas.KEY_NUM7 || keyCode == 118) { Game.keyRepeated(110); return; }
            if (keyCode == Canvas.KEY_NUM8 || keyCode == 98) { Game.keyRepeated(111); return; }
            if (keyCode == Canvas.KEY_NUM9 || keyCode == 110) { Game.keyRepeated(112); return; }
            if (keyCode == Canvas.KEY_NUM0 || keyCode == 109) { Game.keyRepeated(113); return; }
            return;
        }
        Game.keyRepeated(104);
    }

    public final void pointerPressed(int x, int y) {
        if (rotatePrompt) return;
        // When the device sets this property, it gives the id of the touching pointer; without it
        // every touch is reported as pointer 0.
        String pointerNum = System.getProperty("com.nokia.pointer.number");

        // Touches reach the game here only while the midlet's isMultitouchEnabled is false;
        // otherwise only the gesture detector below sees them.
        if (!midlet.isMultitouchEnabled) {
            if (pointerNum != null) {
                // A present property also sets isSecondaryMultitouchEnabled. A non-numeric value
                // makes parseInt throw out of this handler.
                midlet.isSecondaryMultitouchEnabled = true;
                engine.pointerPressed(Integer.parseInt(pointerNum), x, y);
            } else {
                engine.pointerPressed(0, x, y);
            }
        }

        if (midlet.myGesture != null) {
            // A press clears consumed and adds its point as the first of the stroke.
            midlet.myGesture.consumed = false;
            midlet.myGesture.addPoint(x, y);
        }
    }

    public final void pointerReleased(int x, int y) {
        if (rotatePrompt) return;
        String pointerNum = System.getProperty("com.nokia.pointer.number");

        if (!midlet.isMultitouchEnabled) {
            if (pointerNum != null) {
                midlet.isSecondaryMultitouchEnabled = true;
                Game.pointerReleased(Integer.parseInt(pointerNum), x, y);
            } else {
                Game.pointerReleased(0, x, y);
            }
        }

        if (midlet.myGesture != null) {
            // The release point is added before the swipe check so the whole stroke is judged; the
            // indexes and time are then reset to their starting values for the next press.
            midlet.myGesture.addPoint(x, y);
            GestureDetector gesture = midlet.myGesture;
            // the game loop checks the same trail each frame
            synchronized (gesture) {
                gesture.checkSwipe();
                gesture.startIndex = 0;
                gesture.lastIndex = -1;
                gesture.lastTime = 0L;
            }
        }
    }

    public final void pointerDragged(int x, int y) {
        if (rotatePrompt) return;
        String pointerNum = System.getProperty("com.nokia.pointer.number");

        // Same routing as pointerPressed, and each drag point is also appended to the gesture
        // trail.
        if (!midlet.isMultitouchEnabled) {
            if (pointerNum != null) {
                midlet.isSecondaryMultitouchEnabled = true;
                Game.pointerDragged(Integer.parseInt(pointerNum), x, y);
            } else {
                Game.pointerDragged(0, x, y);
            }
        }

        if (midlet.myGesture != null) {
            midlet.myGesture.addPoint(x, y);
        }
    }

    public final void hideNotify() {
        Game.pause();
        // backgroundFps must be positive or this divides by zero. The new delay applies from the
        // next frame's sleep and time step.
        frameDelay = 1000 / backgroundFps;
    }

    public final void showNotify() {
        Game.resume();
        // Restores the foreground delay, 33 ms at the default 30 fps.
        frameDelay = 1000 / targetFps;
    }

    // Shows the rotate prompt while the screen does not match the declared orientation.
    protected final void sizeChanged(int w, int h) {
        // With no declared orientation, or a value other than portrait or landscape, the prompt
        // state is left unchanged.
        String orientation = midlet.getAppProperty("Nokia-MIDlet-App-Orientation");

        if (orientation == null) return;

        if (orientation.equals("portrait")) {
            // A square screen matches both orientations, since neither w > h nor w < h holds, so
            // it clears the prompt.
            if (w > h) {
                rotatePrompt = true;
                // Because hideNotify and showNotify are called directly, each size change also
                // pauses or resumes the game.
                hideNotify();
            } else {
                rotatePrompt = false;
                showNotify();
            }
        } else if (orientation.equals("landscape")) {
            if (w < h) {
                rotatePrompt = true;
                hideNotify();
            } else {
                rotatePrompt = false;
                showNotify();
            }
        }
    }

    public final void commandAction(Command cmd, Displayable d) {
        if (cmd == backCommand) {
            Game.onBackKey();
        } else {
            // Commands other than Back are logged and handed to Game.commandAction.
            System.out.println("pass");
            Game.commandAction(cmd);
        }
    }
}
