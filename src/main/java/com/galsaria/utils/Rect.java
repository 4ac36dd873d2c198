package com.galsaria.utils;

/**
 * A mutable rectangle in canvas pixels; right and bottom are exclusive.
 */
public class Rect {
    public int left, top, right, bottom;

    public Rect() {
    }

    public void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void set(Rect other) {
        set(other.left, other.top, other.right, other.bottom);
    }
}
