package com.component.ui.drawable;

import android.graphics.drawable.GradientDrawable;

public class DrawableFactory {

    /**
     * shape is a GradientDrawable shape; a stroke is drawn only when strokeWidth is above zero; a
     * negative cornerRadius leaves the corners to radii. One color gives a flat fill.
     */
    public static GradientDrawable createGradientDrawable(int shape, GradientDrawable.Orientation orientation,
                                                          int[] colors, int strokeColor, int strokeWidth,
                                                          float[] radii, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setOrientation(orientation);
        // colors must hold at least one entry. Two or more make a gradient along orientation.
        if (colors.length == 1) {
            drawable.setColor(colors[0]);
        } else {
            drawable.setColors(colors);
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        // Zero counts as set and gives square corners, so radii is then ignored.
        if (cornerRadius >= 0) {
            drawable.setCornerRadius(cornerRadius);
        } else if (radii != null) {
            drawable.setCornerRadii(radii);
        }
        return drawable;
    }
}
