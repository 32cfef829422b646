/*
 * Wraps an LCDUI Image and supplies static helpers for drawing, colour fills, word-wrapped text,
 * pixel export, region extraction, scaling and rotation. The constructors load a PNG resource,
 * adopt an existing Image, or leave the image empty for createFromPixels to fill. Pixel operations
 * read ARGB ints with getRGB and build new images with createRGBImage, so they return new Bitmaps
 * and leave the source unchanged. The three wrapped-text drawers and measureWrappedHeight all
 * split text through wrapText with the same bold, large system font, so a measured height matches
 * the drawn lines.
 */
package com.taltavik.platform;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AudioSettings;

/*
 * Represents an image stored off-screen
 */
public final class Bitmap {

    private static boolean initialized = false;
    private static Bitmap cachedInstance = null;

    /**
     * Null after a failed path load or the no-argument constructor; getWidth, getHeight and the
     * pixel helpers dereference it without checking.
     */
    public Image image;

    public Bitmap() {

    }

    public Bitmap(String path) {
        // Normalises the name so "sprites/hero" becomes "/sprites/hero.png", and the leading slash
        // makes the lookup start at the jar root.
        System.out.println("Loading Bitmap: " + path);
        if (!path.endsWith(".png")) {
            path += ".png";
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        try {
            image = Image.createImage(path);
        } catch (Exception e) {
            DebugLog.log("Error:platform:Bitmap:constructor:" + path + ":" + e);
        }
    }

    public Bitmap(Image image) {
        this.image = image;
    }

    public final int getWidth() {
        return image.getWidth();
    }

    public final int getHeight() {
        return image.getHeight();
    }

    private void readPixels(int[] outputArray, int i, int scanLength, int x, int y, int width, int height) {
        // Writes width x height ARGB ints into outputArray starting at index 0, with scanLength
        // ints per row.
        image.getRGB(outputArray, 0, scanLength, x, y, width, height);
    }

    private static Bitmap createFromPixels(int[] pixelVector, int width, int height, boolean hasAlpha) {
        Bitmap bitmap = new Bitmap();
        // Alpha processing is always enabled here.
        bitmap.image = Image.createRGBImage(pixelVector, width, height, true);
        return bitmap;
    }

    public static void drawImage(Graphics g, Bitmap b, int x, int y) {
        // Anchor 0 is treated by MIDP as TOP|LEFT, so x and y give the top-left corner.
        g.drawImage(b.image, x, y, 0);
    }

    private static int[] getPixels(Bitmap b) {
        // Row-major ARGB buffer using the image width as scan length, so pixel (px, py) is at py *
        // width + px.
        int[] pixels = new int[b.image.getWidth() * b.image.getHeight()];
        b.image.getRGB(pixels, 0, b.image.getWidth(), 0, 0, b.image.getWidth(), b.image.getHeight());
        return pixels;
    }

    public static byte[] toRgbBytes(Bitmap b) {
        int[] pixels = getPixels(b);
        // Alpha is dropped and each pixel becomes R, G, B bytes; for example 0xFF336699 gives
        // 0x33, 0x66, 0x99, because the byte cast keeps only the low 8 bits of each shift.
        byte[] rgbBytes = new byte[pixels.length * 3];
        int p = 0;
        for (int i = 0; i < pixels.length; i++) {
            rgbBytes[p++] = (byte) (pixels[i] >> 16);
            rgbBytes[p++] = (byte) (pixels[i] >> 8);
            rgbBytes[p++] = (byte) (pixels[i]);
        }
        return rgbBytes;
    }

    public static void fillRectColor(Graphics g, int x, int y, int width, int height, int r, int g2, int b) {
        g.setColor(r, g2, b);
        g.fillRect(x, y, width, height);
    }

    public static void fillRectHex(Graphics g, int x, int y, int width, int height, String hex) {
        // Expects bare hex with no prefix: "FF8800" parses to 0xFF8800, while "#FF8800" throws
        // NumberFormatException.
        int colorValue = Integer.parseInt(hex, 16);
        g.setColor(colorValue);
        g.fillRect(x, y, width, height);
    }

    public static void drawStringColor(Graphics g, String text, int x, int y, int r, int g2, int b) {
        g.setColor(r, g2, b);
        g.drawString(text, x, y, 0);
    }

    public static int measureTextWidth(String text) {
        // Uses the default font, not the bold large font that the wrapping helpers draw with.
        return Font.getDefaultFont().stringWidth(text);
    }

    public static int drawWrappedText(Graphics g, String text, int x, int y, int width) {
        // The background height comes from measureWrappedHeight, which wraps with the same font
        // used below, so the red box covers every line.
        int totalH = measureWrappedHeight(text, width);
        fillRectColor(g, x, y, width, totalH, 190, 0, 0);
        g.setColor(234, 255, 0);
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setFont(font);
        ObjectList list = wrapText(text, font, width);
        for (int i = 0; i < list.size(); i++) {
            int yID = y + (i * font.getHeight());
            g.drawString((String) list.get(i), x, yID, 0);
            // The underline sits one font height below each line's top and uses the trimmed width,
            // because wrapped lines keep their trailing space.
            g.drawLine(x, yID + font.getHeight(), x + font.stringWidth(((String) list.get(i)).trim()), yID + font.getHeight());
        }
        // Returns the y just below the last line; for example 3 lines of height 20 starting at y =
        // 10 return 70.
        return y + (list.size() * font.getHeight());
    }

    public static int drawWrappedTextHex(Graphics g, String text, int x, int y, int width, String hex) {
        int colorValue = Integer.parseInt(hex, 16);
        // The same colour is used for both the text and the underlines, and no background is
        // drawn.
        g.setColor(colorValue);

        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setFont(font);

        ObjectList list = wrapText(text, font, width);
        for (int i = 0; i < list.size(); i++) {
            int yID = y + (i * font.getHeight());
            g.drawString((String) list.get(i), x, yID, 0);
            g.drawLine(x, yID + font.getHeight(), x + font.stringWidth(((String) list.get(i)).trim()), yID + font.getHeight());
        }
        return y + (list.size() * font.getHeight());
    }

    public static int drawWrappedTextWhite(Graphics g, String text, int x, int y, int width) {
        g.setColor(255, 255, 255);
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setFont(font);
        ObjectList list = wrapText(text, font, width);
        for (int i = 0; i < list.size(); i++) {
            int yID = y + (i * font.getHeight());
            // Draws without underlines, unlike the other two wrapped-text drawers.
            g.drawString((String) list.get(i), x, yID, 0);
        }
        return y + (list.size() * font.getHeight());
    }

    public static int measureWrappedHeight(String text, int width) {
        // Height is line count times font height; null text gives 0.
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        ObjectList list = wrapText(text, font, width);
        return list.size() * font.getHeight();
    }

    private static ObjectList wrapText(String text, Font f, int width) {
        // tempI holds the last break candidate (a space index or the final index), lastI is where
        // the current line starts, and i is the previous candidate.
        boolean go = true;
        ObjectList list = new ObjectList();
        if (text == null) {
            return list;
        }
        int lastI = 0;
        int tempI = -1;
        while (go) {
            int i = tempI;
            // Once the previous candidate is the last character, the rest of the text becomes the
            // final line; empty text hits this at once and yields one empty line.
            if (tempI == text.length() - 1) {
                go = false;
                list.add(text.substring(lastI, i + 1));
            } else {
                tempI = text.indexOf(' ', tempI + 1);
                if (tempI == -1) {
                    tempI = text.length() - 1;
                }
                // Excludes the space itself when measuring, so "aa " is measured as "aa".
                int end = text.charAt(tempI) == ' ' ? tempI : tempI + 1;
                // If adding the next word overflows, the line ends at the previous candidate,
                // space included. For "aa bb", where only "aa" fits, this gives "aa " and then
                // "bb". A first word wider than width yields an empty line before it, and words
                // are never split.
                if (f.substringWidth(text, lastI, end - lastI) > width) {
                    list.add(text.substring(lastI, i + 1));
                    lastI = i + 1;
                }
            }
        }
        return list;
    }

    //	extract a rectangular portion of a Bitmap and return as new Bitmap.
    public static final Bitmap extractRegion(Bitmap srcBitmap, int x, int y, int width, int height) {
        int[] buf = (new int[width * height]);
        // Uses width as scan length so the buffer is packed row by row with no gaps.
        srcBitmap.readPixels(buf, 0, width, x, y, width, height);
        if ((x + width > srcBitmap.image.getWidth()) || (y + height > srcBitmap.image.getHeight())) {
            System.out.println("Warning: attempting extract using (" + x + "," + y + "," + width + "," + height + ") when image is (" + srcBitmap.image.getWidth() + "," + srcBitmap.image.getHeight() + ")");
        }
        return createFromPixels(buf, width, height, true);
    }

    // scales the bitmap to tileCols x tileRows pixels by nearest-neighbour sampling
    public static Bitmap scale(Bitmap bmpSrc, int tileCols, int tileRows) {
        int[] srcBuffer = new int[bmpSrc.image.getHeight() * bmpSrc.image.getWidth()];
        bmpSrc.readPixels(srcBuffer, 0, bmpSrc.image.getWidth(), 0, 0, bmpSrc.image.getWidth(), bmpSrc.image.getHeight());
        int[] tiledBuffer = new int[tileCols * tileRows];
        // Steps through the source with whole strides plus a carried remainder. For width 10 and 4
        // columns, the stride is 2 with remainder 2, so columns 0, 2, 5 and 7 are sampled and each
        // row advances exactly 10. appendBuffer then skips heightTime - 1 further rows; when
        // upscaling, heightTime is 0 and it rewinds one row so the row is repeated. A tileCols or
        // tileRows of 0 throws ArithmeticException.
        int heightTime = bmpSrc.image.getHeight() / tileRows;
        int appendBuffer = (heightTime * bmpSrc.image.getWidth()) - bmpSrc.image.getWidth();
        int errH = bmpSrc.image.getHeight() % tileRows;
        int widthTime = bmpSrc.image.getWidth() / tileCols;
        int errW = bmpSrc.image.getWidth() % tileCols;
        int errHHelper = 0;
        int bI = 0;
        int tI = 0;
        // The loops count down only to repeat tileRows and tileCols times; the indexes tI and bI
        // do the addressing.
        for (int y = tileRows; y > 0; y--) {
            int errWHelper = 0;
            for (int x = tileCols; x > 0; x--) {
                tiledBuffer[tI++] = srcBuffer[bI];
                bI += widthTime;
                errWHelper += errW;
                if (errWHelper >= tileCols) {
                    bI++;
                    errWHelper -= tileCols;
                }
            }
            bI += appendBuffer;
            errHHelper += errH;
            if (errHHelper >= tileRows) {
                bI += bmpSrc.image.getWidth();
                errHHelper -= tileRows;
            }
        }
        return new Bitmap(Image.createRGBImage(tiledBuffer, tileCols, tileRows, true));
    }

    // angle has to be 90, 180 or 270, else it will return null
    public static Bitmap rotate(Bitmap rotSrc, int angle) {
        switch (angle) {
            case 90: {
                // Each case copies the pixels into a fresh RGB image, then applies the Sprite
                // transform over the whole area; TRANS_ROT90 turns clockwise, and for 90 and 270
                // the width and height swap.
                Bitmap temp = createFromPixels(getPixels(rotSrc), rotSrc.getWidth(), rotSrc.getHeight(), true);
                temp = new Bitmap(Image.createImage(temp.image, 0, 0, temp.getWidth(), temp.getHeight(), Sprite.TRANS_ROT90));
                return temp;
            }

            case 180: {
                Bitmap temp = createFromPixels(getPixels(rotSrc), rotSrc.getWidth(), rotSrc.getHeight(), true);
                temp = new Bitmap(Image.createImage(temp.image, 0, 0, temp.getWidth(), temp.getHeight(), Sprite.TRANS_ROT180));
                return temp;
            }

            case 270: {
                Bitmap temp = createFromPixels(getPixels(rotSrc), rotSrc.getWidth(), rotSrc.getHeight(), true);
                temp = new Bitmap(Image.createImage(temp.image, 0, 0, temp.getWidth(), temp.getHeight(), Sprite.TRANS_ROT270));
                return temp;
            }

            default:
                // Any other angle returns null, so callers must check the result.
                System.out.println("INVALID ANGLE !!!!");
                return null;
        }
    }
}
