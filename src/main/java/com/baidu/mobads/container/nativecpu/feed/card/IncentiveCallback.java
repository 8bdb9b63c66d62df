/*
 * Receives the answer to an unlock ad request and stores it on the presenter as unlockInfo.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import com.baidu.mobads.container.nativecpu.drama.feed.DramaFeedContainer;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaAdHelper;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaItemsHelper;

/**
 * Keeps the unlock ad fetched ahead, when the server has one, for the unlock choice.
 */
class IncentiveCallback implements DramaFeedContainer.OnLoadListener {
    final PlayletDetailPresenter presenter;

    IncentiveCallback(PlayletDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoaded(DramaItemsHelper itemsHelper) {
        DramaAdHelper adHelper = new DramaAdHelper(itemsHelper.getResponse());
        // With no ad instances the answer is ignored and any helper stored before stays in place;
        // a failed request changes nothing either.
        if (!adHelper.getAdInstances().isEmpty()) {
            presenter.unlockInfo = adHelper;
        }
    }

    @Override
    public void onError() {
    }
}
