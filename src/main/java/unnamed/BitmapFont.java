package unnamed;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

/*
 * A fixed-width font drawn from the image path + ".png": one row of 95 equal-width cells holding the characters
 * 32..126 (' ' to '~') in order; cell width = image width / 95, line height = image height.
 * Characters outside 32..126 are drawn as '?'. Text is drawn with its top-left corner at (x, y).
 */
public final class BitmapFont {
    private Bitmap[] glyphs = new Bitmap[95];
    private int cellWidth;
    private int lineHeight;

    public BitmapFont(String path) {
        Bitmap sheet = new Bitmap(path);
        cellWidth = sheet.getWidth() / 95;
        lineHeight = sheet.getHeight();
        for (int i = 0; i < 95; i++) {
            glyphs[i] = Bitmap.extractRegion(sheet, i * cellWidth, 0, cellWidth, lineHeight);
        }
    }

    public void drawText(String text, Graphics g, int x, int y) {
        for (int i = 0; i < text.length(); i++) {
            int c = text.charAt(i) - 32;
            if (c < 0 || c >= 95) {
                c = '?' - 32;
            }
            Bitmap.drawImage(g, glyphs[c], x + i * cellWidth, y);
        }
    }

    public int measureWidth(String text) {
        return text.length() * cellWidth;
    }

    public int getLineHeight() {
        return lineHeight;
    }
}
