/*
 * Mutable holder pairing a bitmap with a width and height.
 */
package unnamed;

import com.taltavik.platform.Bitmap;

final class ImageRect {
    Bitmap image;
    int width;
    int height;

    /**
     * Leaves image null and both sizes zero until callers assign them.
     */
    ImageRect() {
    }
}
