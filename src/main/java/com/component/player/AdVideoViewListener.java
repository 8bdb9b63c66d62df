package com.component.player;

/**
 * Listeners of a video player.
 */
public interface AdVideoViewListener {

    interface OnEndListener {
        void onEnd();
    }

    interface OnStateChangeListener {
        void onStateChanged();
    }
}
