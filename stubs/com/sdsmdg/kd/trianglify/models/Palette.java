// Stand-in for the unserved Trianglify library: a palette of exactly nine colours.
package com.sdsmdg.kd.trianglify.models;

public class Palette {
    public static final int COLOR_COUNT = 9;

    private final int[] colors;

    public Palette(int[] colors) {
        if (colors == null || colors.length != COLOR_COUNT)
            throw new IllegalArgumentException("Palette needs exactly " + COLOR_COUNT + " colors");
        this.colors = colors.clone();
    }

    public int getColor(int index) {
        return colors[index];
    }
}
