package com.style.widget.viewpager2;

/**
 * Lifecycle states of a page or an activity, in order.
 */
public enum State {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED;

    /**
     * Goes by declaration order. For example, RESUMED is at least STARTED, and DESTROYED is below
     * all.
     */
    public boolean isAtLeast(State state) {
        return compareTo(state) >= 0;
    }
}
