/*
 * Keeps a lifecycle state for a single attached activity by listening application-wide and
 * ignoring every other activity's events. Callbacks registered through addCallback hear only
 * resumes of that activity, and only when it is a ProxyActivity. After clear, the helper stops
 * listening and returns to INITIALIZED until the next attach.
 */
package com.baidu.mobads.container.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.style.widget.viewpager2.State;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the lifecycle of one attached activity and tells the callbacks when a ProxyActivity
 * resumes. Callbacks stay across attachments.
 */
public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {
    /**
     * A copy-on-write list lets a callback be added while onActivityResumed is iterating, without
     * a ConcurrentModificationException.
     */
    private final List<ProxyActivity.LifecycleCallbacks> callbacks = new CopyOnWriteArrayList<>();
    private Activity activity;
    private State state = State.INITIALIZED;

    public void addCallback(ProxyActivity.LifecycleCallbacks callback) {
        callbacks.add(callback);
    }

    /**
     * Attaching happens while the activity is being created.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        // The state is set straight to CREATED so that it is right before any later event arrives.
        this.state = State.CREATED;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void clear() {
        if (activity != null) {
            // Unregistering matters: the application holds this helper until it is removed, and
            // would go on delivering events to it.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
        activity = null;
        state = State.INITIALIZED;
    }

    public State getState() {
        return state;
    }

    private void move(Activity from, State to) {
        // Registration is application-wide, so events for activities other than the attached one
        // must not change the state.
        if (from == activity) {
            state = to;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        move(activity, State.CREATED);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        move(activity, State.STARTED);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        move(activity, State.RESUMED);
        if (activity == this.activity && activity instanceof ProxyActivity) {
            for (ProxyActivity.LifecycleCallbacks callback : callbacks) {
                callback.onActivityResumed((ProxyActivity) activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pause steps back to STARTED and stop steps back to CREATED, mirroring the forward moves.
        move(activity, State.STARTED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        move(activity, State.CREATED);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        move(activity, State.DESTROYED);
    }
}
