/*
 * Runs when the unlock ad request for one episode returns.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import com.baidu.mobads.container.nativecpu.drama.feed.DramaFeedContainer;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaAdHelper;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaItemsHelper;
import com.baidu.mobads.container.nativecpu.drama.model.DramaVideo;
import com.baidu.mobads.container.util.ErrorLogger;

/**
 * With an unlock ad from the server the unlock goes on to the reward video; without one the
 * loading dialog closes and the episode stays locked.
 */
class BuyCallback implements DramaFeedContainer.OnLoadListener {
    final PlayletDetailPresenter presenter;
    final DramaVideo video;
    final String videoId;

    BuyCallback(PlayletDetailPresenter presenter, DramaVideo video, String videoId) {
        this.presenter = presenter;
        this.video = video;
        this.videoId = videoId;
    }

    @Override
    public void onLoaded(DramaItemsHelper itemsHelper) {
        DramaAdHelper adHelper = new DramaAdHelper(itemsHelper.getResponse());
        // An empty ad list counts as a failure and takes the same path as an error.
        if (adHelper.getAdInstances().isEmpty()) {
            onError();
        } else {
            // The ad helper is stored on the presenter before showBuyDialog runs, so that it is
            // already in place when the dialog opens.
            presenter.unlockInfo = adHelper;
            presenter.showBuyDialog(video);
        }
    }

    @Override
    public void onError() {
        ErrorLogger.getInstance().log("no unlock ad for " + videoId);
        // The loading dialog may never have been created, so it is dismissed only if it exists.
        if (presenter.loadingDialog != null) {
            presenter.loadingDialog.dismiss();
        }
    }
}
