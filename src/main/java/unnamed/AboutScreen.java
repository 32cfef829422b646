/*
 * Shows a scrolling credits page. A logo and two aligned columns of text start below the bottom
 * edge, move up one pixel per update and wrap back to the bottom once past a computed height.
 * Holding a touch pauses the automatic scroll, and dragging moves the text. The back button area
 * or three key codes return to the menu through a helper that plays the click sound first.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

final class AboutScreen
extends Screen {
    /**
     * Top y of the logo and of row 0 of both text lists; every drawn row is offset from it.
     */
    private int scrollY;
    private int lastY;
    private int scrollSpeed;
    private boolean touchHeld;
    private int dragDistance;
    private int headingY;
    private Bitmap backButtonImage;
    private Bitmap[] logoImages;
    private BitmapFont headingFont;
    private BitmapFont contentFont;
    private Point backButtonPosition;
    private Bitmap backgroundImage;
    private Bitmap carImage;
    /**
     * Drawn as shared rows with infoLines: entry i of each array is placed at the same y, so blank
     * entries leave room for the other array's text.
     */
    private String[][] creditLines = new String[][]{{""}, {""}, {""}, {""}, {""}, {""}, {"3D Car Parking"}, {""}, {""}, {""}, {"Copyright 2014"}, {"Sample Games"}, {""}, {""}, {"Info and Support"}, {""}, {""}, {""}, {"Privacy Policy"}, {""}, {""}, {"Disclaimer"}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {"Credits"}, {""}, {"Project Lead"}, {""}, {""}, {""}, {""}, {"Programmer"}, {""}, {""}, {""}, {""}, {"Artist"}, {""}, {""}, {""}, {""}, {"Quality Assurance"}, {""}, {""}, {"LEVEL DESIGNER"}, {""}, {""}, {""}, {""}, {"Thank you"}};
    private String[][] infoLines = new String[][]{{""}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {"Version 1.0.0"}, {""}, {""}, {""}, {""}, {""}, {""}, {"studio.example"}, {"support@studio"}, {".example"}, {""}, {"games.example/privacy"}, {""}, {""}, {"This software is"}, {"without warranty of"}, {"any kind. Please"}, {"visit our website"}, {"for more details."}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {"Alex Morgan"}, {"Jordan Lee"}, {""}, {""}, {""}, {"Alex Morgan"}, {"Casey Brown"}, {""}, {""}, {""}, {"Riley Adams"}, {"Jordan Lee"}, {""}, {""}, {""}, {"Jordan Lee"}, {""}, {""}, {"Riley Adams"}, {"Taylor Reed"}, {"Jamie Hale"}};

    public AboutScreen() {
        this.scrollY = 0;
        this.scrollSpeed = 1;
        this.touchHeld = false;
        this.dragDistance = 0;
        this.logoImages = new Bitmap[1];
        this.headingFont = new BitmapFont("images/fonts/fontHeading");
        this.contentFont = new BitmapFont("images/fonts/fontContent");
        this.scrollY = Game.screenHeight;
        this.backgroundImage = new Bitmap("/images/LevelSelect/__bg.png");
        this.carImage = new Bitmap("/images/AboutView/__about_car.png");
        this.logoImages[0] = new Bitmap("images/company_logo.png");
        this.backButtonImage = new Bitmap("images/LevelSelect/__backtomenu.png");
        this.backButtonPosition = new Point(0, Game.screenHeight - this.backButtonImage.getHeight());
    }

    @Override
    public final void update(float delta) {
        if (!this.touchHeld) {
            this.scrollY -= this.scrollSpeed;
        }
        // Restart from the bottom once all lines have scrolled off the top
        if (this.scrollY <= -((this.creditLines.length * 70 / 100 + this.infoLines.length) * this.headingFont.getLineHeight())) {
            // The threshold is 70% of the credit rows plus all info rows, times the heading line
            // height, in integer math. With 60 and 58 rows and a 10-pixel line height, 60*70/100 =
            // 42, so the wrap happens once scrollY reaches -1000.
            this.scrollY = Game.screenHeight;
        }
    }

    @Override
    public final void back() {
    }

    @Override
    public final void render(Graphics graphics) {
        Bitmap.drawImage(graphics, this.backgroundImage, 0, 0);
        Bitmap.drawImage(graphics, this.carImage, Game.screenWidth - this.carImage.getWidth(), Game.screenHeight - this.carImage.getHeight());
        Bitmap.drawImage(graphics, this.logoImages[0], 40 * Game.screenWidth / 100 - this.logoImages[0].getWidth() / 2, this.scrollY);
        for (int i = 0; i < this.creditLines.length; ++i) {
            // Row spacing is 1.5 heading line heights for both lists; with a 12-pixel line height,
            // row 3 is drawn at scrollY + 54.
            this.headingY = i * (this.headingFont.getLineHeight() * 3 / 2) + this.scrollY;
            // Text is upper-cased before both measuring and drawing, so the centring matches what
            // is drawn.
            this.headingFont.drawText(this.creditLines[i][0].toUpperCase(), graphics, Game.screenWidth / 2 - this.headingFont.measureWidth(this.creditLines[i][0].toUpperCase()) / 2, this.headingY);
        }
        for (int i = 0; i < this.infoLines.length; ++i) {
            int lineY = i * (this.headingFont.getLineHeight() * 3 / 2) + this.scrollY;
            this.contentFont.drawText(this.infoLines[i][0].toUpperCase(), graphics, Game.screenWidth / 2 - this.contentFont.measureWidth(this.infoLines[i][0].toUpperCase()) / 2, lineY);
        }
        Bitmap.drawImage(graphics, this.backButtonImage, this.backButtonPosition.x, this.backButtonPosition.y);
    }

    @Override
    public final void keyPressed(int keyCode) {
        if (keyCode == 102 || keyCode == 101 || keyCode == 103) {
            AboutScreen.backToMenu();
        }
    }

    @Override
    public final void keyReleased(int keyCode) {
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void unload() {
        this.backButtonImage = null;
        this.logoImages[0] = null;
        this.backgroundImage = null;
        this.backButtonPosition = null;
        this.backgroundImage = null;
        this.carImage = null;
    }

    @Override
    public final void pointerPressed(int pointer, int x, int y) {
        // The hit area is twice the back button's width and height, measured from the bottom-left
        // corner, with exclusive bounds.
        if (x > 0 && x < this.backButtonImage.getWidth() << 1 && y > Game.screenHeight - (this.backButtonImage.getHeight() << 1) && y < Game.screenHeight) {
            AboutScreen.backToMenu();
        }
        // Every press also starts a drag: lastY anchors the offset, and the automatic scroll
        // pauses until release.
        this.lastY = y;
        this.touchHeld = true;
        this.dragDistance = 0;
    }

    @Override
    public final void pointerReleased(int pointer, int x, int y) {
        this.touchHeld = false;
    }

    @Override
    public final void pointerDragged(int pointer, int x, int y) {
        // A drag leaving the screen is clamped inside and counted as a release, so the automatic
        // scroll resumes.
        if (y > Game.screenHeight) {
            y = Game.screenHeight - 2;
            this.touchHeld = false;
        }
        if (y <= 0) {
            y = 2;
            this.touchHeld = false;
        }
        // Pixel movement is divided by twice the content line height in integer math. With a
        // 10-pixel line, a 45-pixel move adds 2, and anything under 20 pixels adds nothing.
        this.scrollY += (y - this.lastY) / (this.contentFont.getLineHeight() << 1);
        // While the offset from lastY keeps growing, lastY stays put and each event adds the whole
        // offset again. Once an event's offset is not larger than the recorded one, lastY moves to
        // y and the record resets.
        if (Math.abs(y - this.lastY) > this.dragDistance) {
            this.dragDistance = Math.abs(y - this.lastY);
            return;
        }
        this.lastY = y;
        this.dragDistance = 0;
    }

    private static void backToMenu() {
        // Plays whenever the click sound was loaded, without checking soundEnabled;
        // changeScreen(302) then unloads this screen and builds the menu.
        if (GameManager.clickSound != null) {
            GameManager.clickSound.play();
        }
        GameManager.changeScreen(302);
    }
}
