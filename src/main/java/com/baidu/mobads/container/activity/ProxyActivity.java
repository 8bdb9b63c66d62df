package com.baidu.mobads.container.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mobads.sdk.api.IActivityImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The activity that runs a screen written as an IActivityImpl: it hands the screen itself and
 * forwards its lifecycle and back press to it.
 */
public class ProxyActivity extends Activity {
    private static final String EXTRA_IMPL_ID = "proxyImplId";
    /**
     * The intent carries only an id; the screen object waits here from newIntent until the
     * activity is created.
     */
    private static final Map<Integer, IActivityImpl> PENDING = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private IActivityImpl impl;

    /**
     * Callbacks for the lifecycle of a ProxyActivity, through ActivityLifecycleHelper.
     */
    public abstract static class LifecycleCallbacks {

        public void onActivityResumed(ProxyActivity activity) {
        }
    }

    /**
     * An intent that starts a ProxyActivity running impl; extras for the screen may be added.
     */
    public static Intent newIntent(Context context, IActivityImpl impl) {
        // Ids start at 1, so -1, the default when the extra is absent, never matches an entry.
        int id = NEXT_ID.incrementAndGet();
        // The entry stays until a ProxyActivity with this id is created, which removes it.
        PENDING.put(id, impl);
        return new Intent(context, ProxyActivity.class).putExtra(EXTRA_IMPL_ID, id);
    }

    /**
     * Without a screen to run, as after the process was restarted, the activity closes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the entry means an activity recreated from the same intent finds nothing and
        // closes.
        impl = PENDING.remove(getIntent().getIntExtra(EXTRA_IMPL_ID, -1));
        if (impl == null) {
            finish();
            return;
        }
        // The screen gets its activity before its own onCreate, so it can use the activity there.
        impl.setActivity(this);
        impl.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // Each later callback checks impl, since onCreate may have finished the activity without
        // one.
        super.onStart();
        if (impl != null) {
            impl.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (impl != null) {
            impl.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (impl != null) {
            impl.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (impl != null) {
            impl.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (impl != null) {
            impl.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The screen returns true when it has handled the press; otherwise the default back
        // applies.
        if (impl == null || !impl.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
