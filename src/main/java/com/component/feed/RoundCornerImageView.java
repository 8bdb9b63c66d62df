/*
 * Draws an ImageView clipped to a rounded rectangle with per-corner radii, an optional grey
 * placeholder and an optional stroked border, set up only through its Builder since the
 * constructor is private. When an aspect ratio is set, measuring fixes the height from the width.
 */
package com.component.feed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An image view clipped to a rounded shape, as tall as its width divided by its aspect ratio.
 */
public class RoundCornerImageView extends ImageView {

    public enum Shape {
        RoundRect
    }

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Eight values, an x and a y radius for each corner clockwise from top-left, as
     * Path.addRoundRect expects.
     */
    private float[] radii = new float[8];
    private float borderWidth;
    private int borderColor;
    private int placeholder;
    /**
     * Zero or below leaves measuring to ImageView.
     */
    private float aspectRatio;

    private RoundCornerImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a width of 300 px and ratio 1.5 give a height of 200; the cast drops any
            // fraction. Only the spec size is used, so the width mode is not checked.
            setMeasuredDimension(width, (int) (width / aspectRatio));
        }
    }

    /**
     * Placeholder 1 fills the shape with grey while no image is set. A border is drawn only when
     * its width is above zero.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        // The path is rebuilt on every draw from the current size, so it follows layout changes.
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        // save and restore limit the clip to the placeholder and image, so the border drawn after
        // restore shows its full stroke, half of which lies outside the path.
        canvas.save();
        canvas.clipPath(clipPath);
        if (getDrawable() == null && placeholder == 1) {
            canvas.drawColor(Color.LTGRAY);
        }
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            canvas.drawPath(clipPath, paint);
        }
    }

    public static class Builder {
        private final RoundCornerImageView view;

        public Builder(Context context) {
            view = new RoundCornerImageView(context);
        }

        /**
         * RoundRect is the only shape.
         */
        public Builder shape(Shape shape) {
            return this;
        }

        public Builder radii(float[] radii) {
            view.radii = radii;
            return this;
        }

        public Builder borderWidth(float borderWidth) {
            view.borderWidth = borderWidth;
            return this;
        }

        public Builder borderColor(int borderColor) {
            view.borderColor = borderColor;
            return this;
        }

        public Builder placeholder(int placeholder) {
            view.placeholder = placeholder;
            return this;
        }

        public Builder aspectRatio(float aspectRatio) {
            view.aspectRatio = aspectRatio;
            return this;
        }

        public RoundCornerImageView build() {
            return view;
        }
    }
}
