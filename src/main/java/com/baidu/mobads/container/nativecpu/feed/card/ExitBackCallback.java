package com.baidu.mobads.container.nativecpu.feed.card;

import com.baidu.mobads.container.nativecpu.drama.feed.DramaFeedContainer;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaAdHelper;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaItemsHelper;

/**
 * A back press that had no exit ad at hand: with one from the server it is shown, without one
 * the screen closes.
 */
class ExitBackCallback implements DramaFeedContainer.OnLoadListener {
    final PlayletDetailPresenter presenter;

    ExitBackCallback(PlayletDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoaded(DramaItemsHelper itemsHelper) {
        DramaAdHelper adHelper = new DramaAdHelper(itemsHelper.getResponse());
        if (adHelper.getAdInstances().isEmpty()) {
            presenter.finishHost();
        } else {
            // The ad is stored and the back press repeated, this time with an exit ad at hand.
            presenter.pendingExitInfo = adHelper;
            presenter.handleBackPress();
        }
    }

    @Override
    public void onError() {
        // A failed load closes the screen, as an answer without ads does.
        presenter.finishHost();
    }
}
