package com.style.widget.viewpager2;

/**
 * One page of a ViewPager2, with its own lifecycle.
 */
public abstract class PageItem {
    private final Lifecycle lifecycle = new Lifecycle(this);

    public abstract long getPageId();

    public abstract int getViewType();

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Called on every move, also to the state the page is in.
     */
    protected void onStateChanged(State state) {
    }

    public static class Lifecycle {
        private final PageItem owner;
        /**
         * Starts at INITIALIZED. ViewPager2 moves it to STARTED when shown and back to CREATED
         * when another page is shown.
         */
        private State currentState = State.INITIALIZED;

        Lifecycle(PageItem owner) {
            this.owner = owner;
        }

        public State getCurrentState() {
            return currentState;
        }

        /**
         * Nothing is compared, so moving to the current state calls onStateChanged again.
         */
        public void moveToState(State state) {
            currentState = state;
            owner.onStateChanged(state);
        }
    }
}
