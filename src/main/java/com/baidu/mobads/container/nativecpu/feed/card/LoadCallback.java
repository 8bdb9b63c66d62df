/*
 * Load listener for the detail presenter; on success and on error it hides the loading overlay
 * when one exists. On success it passes the loaded entries to preloadEpisodes, adding the video id
 * only when playNext is set, and counts the load in loadCount. Errors leave loadCount unchanged
 * and preload nothing.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import android.view.View;

import com.baidu.mobads.container.nativecpu.drama.feed.DramaFeedContainer;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaItemsHelper;
import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;

import java.util.List;

class LoadCallback implements DramaFeedContainer.OnLoadListener {
    final PlayletDetailPresenter presenter;
    final boolean playNext;
    final String videoId;

    LoadCallback(PlayletDetailPresenter presenter, boolean playNext, String videoId) {
        this.presenter = presenter;
        this.playNext = playNext;
        this.videoId = videoId;
    }

    @Override
    public void onLoaded(DramaItemsHelper itemsHelper) {
        if (presenter.loadingOverlay != null) {
            presenter.loadingOverlay.setVisibility(View.GONE);
        }

        List<DramaEntry> items = itemsHelper.getItems();
        // The video id is passed to preloading only when playNext is set.
        if (this.playNext){
            presenter.preloadEpisodes(items, null, videoId);
        }else {
            presenter.preloadEpisodes(items, null, null);
        }


        presenter.loadCount += 1;
    }

    @Override
    public void onError() {
        if (presenter.loadingOverlay != null) {
            presenter.loadingOverlay.setVisibility(View.GONE);
        }
    }
}
