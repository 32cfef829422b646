/*
 * Shows one centred help image, chosen by whether the device supports touch. Any pointer press, or
 * certain keys, plays a click and changes to screen id 302, the id MenuScreen gives itself.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;

import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends Screen {
    private Bitmap helpImage;

    public HelpScreen() {
        if (GameMIDlet.instance.isTouchSupported()) {
            helpImage = new Bitmap("images/HelpView/help_screen.png");
        } else {
            helpImage = new Bitmap("images/HelpView/help_screen_keys.png");
        }
    }

    public void update(float deltaTime) {

    }

    public void render(Graphics g) {
        // Centres the image: on a 240-pixel-wide screen a 200-pixel image is drawn at x = 20.
        Bitmap.drawImage(g, helpImage, (Game.screenWidth / 2 - helpImage.getWidth() / 2), (Game.screenHeight / 2 - helpImage.getHeight() / 2));
    }

    public void keyPressed(int keyCode) {
        if (keyCode == 103 || keyCode == 101 || keyCode == 102) {
            // Keys are forwarded as a press at the selector position; the coordinates are ignored
            // in pointerPressed anyway.
            pointerPressed(-1000, Game.selectorPosition.x, Game.selectorPosition.y);
        }
    }

    public void keyReleased(int keyCode) {

    }

    public void pointerPressed(int pointerId, int x, int y) {
        // The click is skipped when no sound was loaded, so the screen change still happens.
        if (GameManager.clickSound != null)
            GameManager.clickSound.play();

        GameManager.changeScreen(302);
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
        helpImage = null;
    }
}
