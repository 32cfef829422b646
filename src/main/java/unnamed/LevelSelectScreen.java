package unnamed;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

// Level select (305): difficulty novice/expert/master in a row at the top, levels 1..30 in a 10x3 grid, back to menu.
public final class LevelSelectScreen extends Screen {
    private static final String[] difficultyNames = {"NOVICE", "EXPERT", "MASTER"};
    private Bitmap bgImage, backButtonImage;
    private Vec2 backPos;
    private int buttonX, buttonY, buttonW, buttonH, buttonStep;
    private int gridX, gridY, cellSize, cellStep;

    public LevelSelectScreen() {
        screenId = 305;

        bgImage = new Bitmap("images/LevelSelect/__bg.png");
        backButtonImage = new Bitmap("images/LevelSelect/__backtomenu.png");
        backPos = new Vec2(0, Game.screenHeight - backButtonImage.getHeight());

        // Difficulty buttons
        buttonW = Game.screenWidth / 4;
        buttonH = Game.screenHeight / 7;
        buttonStep = buttonW + Game.screenWidth / 32;
        buttonX = (Game.screenWidth - 2 * buttonStep - buttonW) / 2;
        buttonY = Game.screenHeight / 20;

        // Level cells
        cellSize = Game.screenWidth / 12;
        cellStep = cellSize + cellSize / 6;
        gridX = (Game.screenWidth - 9 * cellStep - cellSize) / 2;
        gridY = Game.screenHeight / 4;

        // Difficulty as set by the last level played, else novice
        if (MenuScreen.difficulty != 10 && MenuScreen.difficulty != 20 && MenuScreen.difficulty != 30) {
            MenuScreen.difficulty = 10;
        }
    }

    private static int unlockedLevels() {
        if (MenuScreen.difficulty == 20) {
            return GameManager.unlockedLevelsExpert;
        } else if (MenuScreen.difficulty == 30) {
            return GameManager.unlockedLevelsMaster;
        }
        return GameManager.unlockedLevelsNovice;
    }

    public void update(float deltaTime) {
        SelectorCursor.update();
    }

    public void render(Graphics g) {
        BitmapFont font = GameManager.messageFont;
        Bitmap.drawImage(g, bgImage, 0, 0);

        for (int i = 0; i < 3; i++) {
            int x = buttonX + i * buttonStep;
            if (MenuScreen.difficulty == (i + 1) * 10) {
                g.setColor(230, 190, 0);
            } else {
                g.setColor(142, 143, 141);
            }
            g.fillRect(x, buttonY, buttonW, buttonH);
            g.setColor(0, 0, 0);
            g.drawRect(x, buttonY, buttonW, buttonH);
            font.drawText(difficultyNames[i], g, x + (buttonW - font.measureWidth(difficultyNames[i])) / 2, buttonY + (buttonH - font.getLineHeight()) / 2);
        }

        int unlocked = unlockedLevels();
        for (int level = 1; level <= 30; level++) {
            int x = gridX + (level - 1) % 10 * cellStep;
            int y = gridY + (level - 1) / 10 * cellStep;
            if (level <= unlocked) {
                g.setColor(142, 143, 141);
                g.fillRect(x, y, cellSize, cellSize);
                String number = "" + level;
                font.drawText(number, g, x + (cellSize - font.measureWidth(number)) / 2, y + (cellSize - font.getLineHeight()) / 2);
            } else {
                // locked: dark and crossed out
                g.setColor(60, 60, 60);
                g.fillRect(x, y, cellSize, cellSize);
                g.setColor(120, 120, 120);
                g.drawLine(x, y, x + cellSize, y + cellSize);
                g.drawLine(x + cellSize, y, x, y + cellSize);
            }
            g.setColor(0, 0, 0);
            g.drawRect(x, y, cellSize, cellSize);
        }

        Bitmap.drawImage(g, backButtonImage, (int) backPos.x, (int) backPos.y);
        SelectorCursor.paint(g);
    }

    public void keyPressed(int keyCode) {
        SelectorCursor.onKeyPressed(keyCode);
        if (keyCode == 108 || keyCode == 103 || keyCode == 102) {
            pointerPressed(keyCode, SelectorCursor.getX(), SelectorCursor.getY());
        }
    }

    public void keyReleased(int keyCode) {
        SelectorCursor.onKeyReleased(keyCode);
    }

    public void pointerPressed(int pointerId, int x, int y) {
        // Back button
        if (GameManager.isPointInside(backButtonImage, backPos, x, y)) {
            GameManager.playClick();
            GameManager.changeScreen(302);
            return;
        }

        // Difficulty buttons
        if (y >= buttonY && y < buttonY + buttonH && x >= buttonX) {
            int i = (x - buttonX) / buttonStep;
            if (i < 3 && x - buttonX - i * buttonStep < buttonW) {
                GameManager.playClick();
                MenuScreen.difficulty = (i + 1) * 10;
            }
            return;
        }

        // Level cells: only unlocked levels start
        if (x >= gridX && y >= gridY) {
            int column = (x - gridX) / cellStep;
            int row = (y - gridY) / cellStep;
            int level = row * 10 + column + 1;
            if (column < 10 && row < 3 && x - gridX - column * cellStep < cellSize && y - gridY - row * cellStep < cellSize
                    && level <= unlockedLevels()) {
                GameManager.playClick();
                MapLoader.mapNumber = level;
                GameManager.changeScreen(304);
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
        bgImage = null;
        backButtonImage = null;
        backPos = null;
    }
}
