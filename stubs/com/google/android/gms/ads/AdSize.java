// Stand-in for the mobile ads SDK (com.google.android.gms.ads), which no registry here serves: not the real service.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize INVALID = new AdSize(0, 0);

    private final int width;
    private final int height;
    /** A flag that the caller sets on an anchored adaptive size. */
    public boolean d_4;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
