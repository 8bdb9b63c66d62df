package com.baidu.mobads.container.nativecpu.feed.card;

import android.support.annotation.NonNull;

import com.baidu.mobads.container.activity.ProxyActivity;
import com.style.widget.viewpager2.State;

class ResumeCallback extends ProxyActivity.LifecycleCallbacks {
    final PlayletDetailPresenter presenter;

    ResumeCallback(PlayletDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActivityResumed(@NonNull ProxyActivity activity) {
        // The active page resumes only when no dialog is open. isAtLeast is true while its state is
        // at or below STARTED, so a page already resumed is left alone.
        if (this.presenter.openDialogs.isEmpty() && this.presenter.activePage != null) {
            if (State.STARTED.isAtLeast(
                    this.presenter.activePage.getLifecycle().getCurrentState())) {
                this.presenter.activePage.getLifecycle().moveToState(State.RESUMED);
            }
        }
    }
}
