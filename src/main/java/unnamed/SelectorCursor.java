/*
 * Moves an on-screen selection cursor from held keys, keeping all state in static fields. init
 * loads the image and centers the position; until then paint draws nothing, update does nothing
 * and getX/getY return 0. onKeyPressed and onKeyReleased set and clear one direction flag per key
 * pair. Each update call then moves the cursor one fixed step for every flag set, so opposing
 * flags cancel.
 */
package unnamed;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

public final class SelectorCursor {

    /**
     * Step in pixels per update, computed once when the class loads as 2.08 percent of the screen
     * height.
     */
    private static final int cursorStep = (int) (GameManager.percentOfHeight(2.08F));
    private static Bitmap cursorImage;
    private static Point cursorPosition;
    private static boolean movingRight;
    private static boolean movingUp;
    private static boolean movingLeft;
    private static boolean movingDown;

    public static void init() {
        cursorImage = new Bitmap("/images/selector.png");
        cursorPosition = new Point(Game.screenWidth / 2, Game.screenHeight / 2);
    }

    public static void paint(Graphics g) {
        if (cursorImage != null && cursorPosition != null) {
            Bitmap.drawImage(g, cursorImage, cursorPosition.x, cursorPosition.y);
        }
    }

    public static void update() {
        if (cursorPosition != null) {
            // Holding two perpendicular directions moves a full step on each axis, giving diagonal
            // motion.
            if (movingRight) {
                cursorPosition.x += cursorStep;
            }
            if (movingUp) {
                cursorPosition.y -= cursorStep;
            }
            if (movingLeft) {
                cursorPosition.x -= cursorStep;
            }
            if (movingDown) {
                cursorPosition.y += cursorStep;
            }

            // cap screen position.
            cursorPosition.x = (int) Trig.clamp(cursorPosition.x, 0, Game.screenWidth);
            cursorPosition.y = (int) Trig.clamp(cursorPosition.y, 0, Game.screenHeight);
        }
    }

    /**
     * Each direction answers to two key ids; other ids are ignored, and a repeated press just
     * keeps the flag set.
     */
    public static void onKeyPressed(int id) {
        switch (id) {
            case 109:
            case 117:
                movingRight = true;
                break;

            case 105:
            case 114:
                movingUp = true;
                break;

            case 107:
            case 116:
                movingLeft = true;
                break;

            case 111:
            case 115:
                movingDown = true;
                break;

            default:
                break;
        }
    }

    /**
     * Releasing either id of a pair clears the flag even if the other id of that pair is still
     * held.
     */
    public static void onKeyReleased(int id) {
        switch (id) {
            case 109:
            case 117:
                movingRight = false;
                break;

            case 105:
            case 114:
                movingUp = false;
                break;

            case 107:
            case 116:
                movingLeft = false;
                break;

            case 111:
            case 115:
                movingDown = false;
                break;

            default:
                break;
        }
    }

    public static int getX() {
        if (cursorPosition != null) {
            return cursorPosition.x;
        } else {
            return 0;
        }
    }

    public static int getY() {
        if (cursorPosition != null) {
            return cursorPosition.y;
        } else {
            return 0;
        }
    }
}
