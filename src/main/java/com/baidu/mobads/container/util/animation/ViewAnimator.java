/*
 * Collects settings for a single float property animation through chained calls on a fresh object,
 * then start() turns them into an ObjectAnimator; type, from and to must be set before start().
 */
package com.baidu.mobads.container.util.animation;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Builds and starts a property animation on one view.
 */
public class ViewAnimator {

    public enum AnimationType {
        /**
         * The value is the View property name that ObjectAnimator animates.
         */
        ROTATE("rotation");

        final String property;

        AnimationType(String property) {
            this.property = property;
        }
    }

    private final View view;
    private long duration;
    private int repeatCount;
    /**
     * Kept as text and parsed only in start(), so a value that is not a number fails there with
     * NumberFormatException.
     */
    private String from;
    private String to;
    private AnimationType type;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * -1 repeats without end.
     */
    public ViewAnimator repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public ViewAnimator from(String from) {
        this.from = from;
        return this;
    }

    public ViewAnimator to(String to) {
        this.to = to;
        return this;
    }

    public ViewAnimator type(AnimationType type) {
        this.type = type;
        return this;
    }

    public void start() {
        // Example: from "0", to "360", duration 1000 and repeatCount -1 turn the view one full
        // circle each second without end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, type.property,
                Float.parseFloat(from), Float.parseFloat(to));
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        animator.start();
    }
}
