/*
 * Bound to the episode the dialog was opened for; that episode, not the videoId the dialog passes
 * back, goes on to the buy flow.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import android.app.FragmentManager;

import com.baidu.mobads.container.nativecpu.drama.model.DramaVideo;
import com.baidu.mobads.container.nativecpu.feed.drama.dialog.LoadingDialog;
import com.baidu.mobads.container.nativecpu.feed.drama.dialog.UnlockDialog;

/**
 * The unlock dialog counts as an open dialog while it shows; choosing to unlock shows the
 * loading dialog and goes on to the unlock ad.
 */
class UnlockDialogCallback implements UnlockDialog.Listener {
    final PlayletDetailPresenter presenter;
    final DramaVideo currentEpisode;

    UnlockDialogCallback(PlayletDetailPresenter presenter, DramaVideo currentEpisode) {
        this.presenter = presenter;
        this.currentEpisode = currentEpisode;
    }

    @Override
    public void onShown(UnlockDialog dialog) {
        presenter.onDialogShown(dialog);
    }

    @Override
    public void onUnlock(String videoId) {
        FragmentManager manager = presenter.hostActivity.getFragmentManager();
        // The new loading dialog replaces any earlier one held by the presenter.
        presenter.loadingDialog = new LoadingDialog();
        presenter.loadingDialog.show(manager, "loading");
        // Runs the show at once, so the loading dialog is on screen before showBuyDialog starts.
        manager.executePendingTransactions();
        presenter.showBuyDialog(currentEpisode);
    }

    @Override
    public void onDismissed(UnlockDialog dialog) {
        // The presenter's reference is cleared before it is told of the dismissal.
        presenter.unlockDialog = null;
        presenter.onDialogDismissed(dialog);
    }
}
