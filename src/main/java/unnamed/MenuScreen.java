/*
 * Main menu with Play, Help and Quit buttons, plus a More button that slides a row of five extra
 * buttons out from under itself. Each row button has a target position and an animated one.
 * Pressing More changes the targets, and update moves the animated x toward the target by a fixed
 * step per frame. Layout is worked out once in the constructor from percentages of the screen
 * size. Keys move a SelectorCursor and can press at its position; pointer presses are hit-tested
 * against the button images.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends Screen {
    static int difficulty = -1;
    /**
     * Pixels per update call that row buttons move; it is worked out once and does not scale with
     * deltaTime.
     */
    private int scrollSpeed = (int) GameManager.percentOfWidth(4f);
    private Bitmap bgImage, playButtonImage;
    private Vec2 playPos;
    private Bitmap helpButtonImage;
    private Vec2 helpPos;

    private Bitmap moreButtonImage, moreFlippedImage;
    private Vec2 morePos;

    private int menuState;    // 1 - normal, 2 - more

    private Bitmap aboutButtonImage;
    /**
     * The first of each pair is where the button should end up; the Anim one is where it is drawn
     * and hit-tested now.
     */
    private Vec2 aboutPos, aboutPosAnim;
    private Bitmap facebookButtonImage;
    private Vec2 facebookPos, facebookPosAnim;
    private Bitmap feedbackButtonImage;
    private Vec2 feedbackPos, feedbackPosAnim;
    private Bitmap moreGamesButtonImage;
    private Vec2 moreGamesPos, moreGamesPosAnim;
    private Bitmap soundOnImage, soundOffImage;
    private Vec2 soundPos, soundPosAnim;

    private Bitmap quitButtonImage;
    private Vec2 quitPos;
    /**
     * Set by the quit press and handled in the next update, so the dialog opens from the frame
     * loop, not from the input handler.
     */
    private boolean exitRequested;


    public MenuScreen() {
        screenId = 302;

        bgImage = new Bitmap("images/MenuView/__menu.png");    // Background Image
        playButtonImage = new Bitmap("images/MenuView/__play.png");    // Play Button Image
        helpButtonImage = new Bitmap("images/MenuView/__help.png");    // Help Button Image
        moreButtonImage = new Bitmap("images/MenuView/__more.png");    // More Button Image
        moreFlippedImage = new Bitmap("images/MenuView/__more_flipped.png");    // More Button Image - Flipped
        aboutButtonImage = new Bitmap("images/MenuView/__about.png");    // About Button Image
        facebookButtonImage = new Bitmap("images/MenuView/__facebook.png");    // Facebook Button Image
        feedbackButtonImage = new Bitmap("images/MenuView/__feedback.png");    // Feedback Button Image
        moreGamesButtonImage = new Bitmap("images/MenuView/__moregames.png");    // More Games Button Image
        soundOnImage = new Bitmap("images/MenuView/__soundon.png");
        soundOffImage = new Bitmap("images/MenuView/__soundoff.png");
        quitButtonImage = new Bitmap("images/MenuView/__menu_quit.png");

        // -------------------------------------------------------------------------------
        // Set Position of Play Button
        // Set Position of Help Button
        // Set Position of More Button
        // -------------------------------------------------------------------------------

        int margin = (int) GameManager.percentOfHeight(5f);

        // Set Position of Play Button
        int x = (int) -GameManager.percentOfWidth(1.25f);
        // Play sits slightly past the left edge (x = -1.25% of width), with its top at 35% of
        // screen height.
        playPos = new Vec2(x, 0);
        playPos.y = GameManager.percentOfHeight(35f);

        // Set Position of Help Button
        helpPos = new Vec2(x, 0);
        // Help sits one play-button height plus margin below Play. With a 640-pixel height and an
        // 80-pixel button, play y = 224, margin = 32, so help y = 336.
        helpPos.y = playPos.y + playButtonImage.getHeight() + margin;

        // Set position of More Button
        int y = (int) GameManager.percentOfHeight(90f);
        morePos = new Vec2(0, 0);
        // Shifting left by one doubles the width, so the More button's left edge is two button
        // widths from the right edge.
        morePos.x = Game.screenWidth - (moreButtonImage.getWidth() << 1);
        // The More button and every row button centre on the same line at 90% of screen height,
        // each using its own image height.
        morePos.y = y - moreButtonImage.getHeight() / 2;

        aboutPos = new Vec2(0, 0);
        aboutPos.y = y - aboutButtonImage.getHeight() / 2;
        // Animated positions start at the More button's x, so the row begins stacked under it.
        aboutPosAnim = new Vec2(morePos.x, 0);
        aboutPosAnim.y = aboutPos.y;

        facebookPos = new Vec2(0, 0);
        facebookPos.y = y - facebookButtonImage.getHeight() / 2;
        facebookPosAnim = new Vec2(morePos.x, 0);
        facebookPosAnim.y = facebookPos.y;

        feedbackPos = new Vec2(0, 0);
        feedbackPos.y = y - feedbackButtonImage.getHeight() / 2;
        feedbackPosAnim = new Vec2(morePos.x, 0);
        feedbackPosAnim.y = feedbackPos.y;

        moreGamesPos = new Vec2(0, 0);
        moreGamesPos.y = y - moreGamesButtonImage.getHeight() / 2;
        moreGamesPosAnim = new Vec2(morePos.x, 0);
        moreGamesPosAnim.y = moreGamesPos.y;

        soundPos = new Vec2(0, 0);
        soundPos.y = y - soundOnImage.getHeight() / 2;
        soundPosAnim = new Vec2(morePos.x, 0);
        soundPosAnim.y = soundPos.y;

        // Sets every target x to morePos.x too, so target and animated x match and drawButton
        // hides the row at start.
        resetAnimPositions();

        quitPos = new Vec2(0, 0);
        // Quit sits at the top right, 5% of width in from the right edge; its y is also 5% of
        // width.
        quitPos.x = Game.screenWidth - quitButtonImage.getWidth() - GameManager.percentOfWidth(5);
        quitPos.y = GameManager.percentOfWidth(5);

        GameManager.beginTransition();

        menuState = 1;    // 1 - normal, 2 - more
    }

    public void update(float deltaTime) {
        aboutPosAnim.x = Trig.moveTowards(aboutPosAnim.x, aboutPos.x, scrollSpeed);
        facebookPosAnim.x = Trig.moveTowards(facebookPosAnim.x, facebookPos.x, scrollSpeed);
        feedbackPosAnim.x = Trig.moveTowards(feedbackPosAnim.x, feedbackPos.x, scrollSpeed);
        moreGamesPosAnim.x = Trig.moveTowards(moreGamesPosAnim.x, moreGamesPos.x, scrollSpeed);
        soundPosAnim.x = Trig.moveTowards(soundPosAnim.x, soundPos.x, scrollSpeed);
        if (exitRequested) {
            int ret = GameMIDlet.instance.showOptionsDialog("Exit", "Are you sure you want to exit?", "Exit", "Cancel");
            if (ret == 1) {
                // Only a dialog result of 1 leaves the menu; any other result just clears the
                // request.
                Game.currentCanvas = new AdScreen(102);
            }
            exitRequested = false;
        }
        SelectorCursor.update();
    }

    public void render(Graphics g) {
        Bitmap.drawImage(g, bgImage, 0, 0);
        Bitmap.drawImage(g, quitButtonImage, (int) quitPos.x, (int) quitPos.y);
        Bitmap.drawImage(g, playButtonImage, (int) playPos.x, (int) playPos.y);
        Bitmap.drawImage(g, helpButtonImage, (int) helpPos.x, (int) helpPos.y);

        drawButton(g, aboutButtonImage, aboutPosAnim, aboutPos);
        drawButton(g, facebookButtonImage, facebookPosAnim, facebookPos);
        drawButton(g, feedbackButtonImage, feedbackPosAnim, feedbackPos);
        drawButton(g, moreGamesButtonImage, moreGamesPosAnim, aboutPos);

        if (GameManager.soundEnabled)
            drawButton(g, soundOnImage, soundPosAnim, soundPos);
        else
            drawButton(g, soundOffImage, soundPosAnim, soundPos);

        // The flipped image stays while expanded and while the row slides back, until the about
        // button has reached the More button again.
        if (menuState == 1 && aboutPosAnim.x == aboutPos.x) {
            // More is drawn after the row buttons, so it covers them while they sit underneath it.
            Bitmap.drawImage(g, moreButtonImage, (int) morePos.x, (int) morePos.y);
        } else {
            Bitmap.drawImage(g, moreFlippedImage, (int) morePos.x, (int) morePos.y);
        }

        SelectorCursor.paint(g);
    }

    public void keyPressed(int keyCode) {
        SelectorCursor.onKeyPressed(keyCode);
        // These keys act as a press at the cursor, and the key code is passed on as the pointer
        // id.
        if (keyCode == 108 || keyCode == 103 || keyCode == 102) {
            pointerPressed(keyCode, SelectorCursor.getX(), SelectorCursor.getY());
        }
    }

    public void keyReleased(int keyCode) {
        SelectorCursor.onKeyReleased(keyCode);
    }

    /**
     * Tests run in order Play, Help, More, Quit, then the row. A press inside an earlier button
     * never reaches a later one, and row buttons only react when expanded.
     */
    public void pointerPressed(int pointerId, int x, int y) {
        // Play Button - Pressed
        if (GameManager.isPointInside(playButtonImage, playPos, x, y)) {
            GameManager.playClick();
            GameManager.changeScreen(305);
            return;
        }

        // Help Button - Pressed
        else if (GameManager.isPointInside(helpButtonImage, helpPos, x, y)) {
            GameManager.playClick();
            GameManager.changeScreen(306);
            return;
        }

        // More Button - Pressed
        else if (GameManager.isPointInside(moreButtonImage, morePos, x, y)) {

            GameManager.playClick();

            if ((menuState != 2)) {

                // Change menu
                menuState = 2;

                // Set position of buttons
                aboutPos.x = GameManager.percentOfWidth(10f);
                // Targets spread at 10, 25, 40, 55 and 70% of width; on a 480-pixel screen they
                // are 48, 120, 192, 264 and 336.
                facebookPos.x = GameManager.percentOfWidth(25f);
                feedbackPos.x = GameManager.percentOfWidth(40f);
                moreGamesPos.x = GameManager.percentOfWidth(55f);
                soundPos.x = GameManager.percentOfWidth(70f);
            } else {

                // Change menu
                menuState = 1;
                // Collapsing only resets the targets; update slides the buttons back and they stay
                // drawn until each arrives.
                resetAnimPositions();
            }
        }
        // Quit Button - Pressed
        else if (GameManager.isPointInside(quitButtonImage, quitPos, x, y)) {
            exitRequested = true;
        }
        // Buttons of the expanded menu
        else if (menuState == 2) {

            // About button
            if (GameManager.isPointInside(aboutButtonImage, aboutPosAnim, x, y)) {
                GameManager.playClick();
                GameManager.changeScreen(303);
                return;
            }

            // Facebook button
            if (GameManager.isPointInside(facebookButtonImage, facebookPosAnim, x, y)) {
                GameManager.playClick();
                AudioSettings.openUrl("https://www.facebook.com/ExampleStudio");
                return;
            }

            // Feedback button
            if (GameManager.isPointInside(feedbackButtonImage, feedbackPosAnim, x, y)) {
                GameManager.playClick();
                GameMIDlet.instance.showFeedbackForm();
                return;
            }

            // More games button
            if (GameManager.isPointInside(moreGamesButtonImage, moreGamesPosAnim, x, y)) {
                GameManager.playClick();
                AudioSettings.openUrl("http://www.studio.example/moreapps.php");
                return;
            }

            // The sound-on image gives the hit area in both sound states.
            if (GameManager.isPointInside(soundOnImage, soundPosAnim, x, y)) {

                // Toggle sound; the sound button image follows in render
                GameManager.soundEnabled = !GameManager.soundEnabled;

                if (GameManager.soundEnabled)
                    GameManager.beginTransition();
                else
                    GameManager.endTransition();

                // The click plays after the toggle, so it uses the new sound setting.
                GameManager.playClick();
            }
        }
    }

    public void pointerReleased(int pointerId, int x, int y) {
    }

    public void pointerDragged(int pointerId, int x, int y) {
    }

    public void back() {
    }


    public void hide() {
    }

    public void resume() {
    }

    public void unload() {
        // Drops every image and position. update or render after this would use null fields, so
        // the screen must not be drawn again.
        bgImage = null;
        playButtonImage = null;
        playPos = null;
        helpButtonImage = null;
        helpPos = null;
        moreButtonImage = null;
        moreFlippedImage = null;
        morePos = null;
        aboutButtonImage = null;
        aboutPos = null;
        aboutPosAnim = null;
        facebookButtonImage = null;
        facebookPos = null;
        facebookPosAnim = null;
        feedbackButtonImage = null;
        feedbackPos = null;
        feedbackPosAnim = null;
        moreGamesButtonImage = null;
        moreGamesPos = null;
        moreGamesPosAnim = null;
        soundOnImage = null;
        soundOffImage = null;
        soundPos = null;
        soundPosAnim = null;
        quitButtonImage = null;
        quitPos = null;
    }

    private void resetAnimPositions() {
        // Targets go back under the More button, where the row buttons start out.
        moreGamesPos.x = soundPos.x = feedbackPos.x = facebookPos.x = aboutPos.x = morePos.x;
    }

    private void drawButton(Graphics g, Bitmap button, Vec2 animPos, Vec2 pos) {
        // A button is hidden only when the menu is collapsed and the button has reached its
        // target; in every other case it is drawn at its animated position.
        if (!(menuState == 1 && animPos.x == pos.x)) {
            Bitmap.drawImage(g, button, (int) animPos.x, (int) animPos.y);
        }
    }
}
