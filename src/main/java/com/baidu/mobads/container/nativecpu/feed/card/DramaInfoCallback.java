/*
 * Receives the drama's full episode list once, then spreads its size to the pages.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import com.baidu.mobads.container.nativecpu.drama.feed.DramaFeedContainer;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaItemsHelper;

/**
 * Keeps the drama's list of all episodes, whose size each page shows.
 */
class DramaInfoCallback implements DramaFeedContainer.OnLoadListener {
    final PlayletDetailPresenter presenter;

    DramaInfoCallback(PlayletDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoaded(DramaItemsHelper itemsHelper) {
        // The helper is kept, so pages created later can read the count from the presenter.
        presenter.dramaInfo = itemsHelper;
        // Only pages already in pageList are updated. On an error no page gets a total.
        for (PlayletPage page : presenter.pageList) {
            page.setTotalCount(itemsHelper.getItemCount());
        }
    }

    @Override
    public void onError() {
    }
}
