package com.baidu.mobads.container.nativecpu.feed.card;

import android.view.View;

/**
 * The title bar's back button goes the same way as the system back.
 */
class BackClickListener implements View.OnClickListener {
    final PlayletDetailPresenter presenter;

    BackClickListener(PlayletDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Same path as the system back, so exit ad handling also applies to this button.
        presenter.handleBackPress();
    }
}
