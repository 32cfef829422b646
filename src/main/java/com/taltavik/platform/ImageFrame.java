/*
 * Pairs an image with integer x and y offsets in public, mutable fields.
 */
package com.taltavik.platform;

public final class ImageFrame {

    public Bitmap image;
    public int offsetX;
    public int offsetY;
}
