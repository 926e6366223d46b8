package com.cyravio.premium.database;

/**
 * No setters; width and height can only be read here.
 */
public class Size {
    private int width;
    private int height;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
