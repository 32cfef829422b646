/*
 * Shows the logo centred on a white screen and, after two seconds, switches to the menu; input is
 * ignored.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

public final class SplashScreen
extends Screen {
    private Bitmap logoImage;
    private long startTime;

    public SplashScreen() {
        this.logoImage = new Bitmap("/images/company_logo.png");
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public final void update(float delta) {
        long now;
        // Time is measured from construction, so the first update may already be past two seconds;
        // changeScreen(302) unloads this screen and builds the menu.
        if ((now = System.currentTimeMillis()) - this.startTime > 2000) {
            GameManager.changeScreen(302);
        }
    }

    @Override
    public final void render(Graphics graphics) {
        Bitmap.fillRectColor(graphics, 0, 0, Game.screenWidth, Game.screenHeight, 255, 255, 255);
        Bitmap.drawImage(graphics, this.logoImage, Game.screenWidth / 2 - this.logoImage.getWidth() / 2, Game.screenHeight / 2 - this.logoImage.getHeight() / 2);
    }

    @Override
    public final void keyPressed(int keyCode) {
    }

    @Override
    public final void keyReleased(int keyCode) {
    }

    @Override
    public final void back() {
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void unload() {
        // Saved level progress and the click sound are loaded here, because changeScreen unloads
        // this screen just before creating the menu.
        GameManager.loadUnlockedLevels();
        this.logoImage = null;
    }

    @Override
    public final void pointerPressed(int pointer, int x, int y) {
    }

    @Override
    public final void pointerReleased(int pointer, int x, int y) {
    }

    @Override
    public final void pointerDragged(int pointer, int x, int y) {
    }
}
