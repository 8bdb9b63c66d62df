package com.baidu.mobads.container.nativecpu.feed.card;

import android.view.View;

import com.baidu.mobads.container.nativecpu.drama.feed.DramaFeedContainer;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaItemsHelper;
import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;

import java.util.List;

class LoadCallback implements DramaFeedContainer.OnLoadListener {
    final PlayletDetailPresenter presenter;
    final boolean useTag;
    final String tag;

    LoadCallback(PlayletDetailPresenter presenter, boolean useTag, String tag) {
        this.presenter = presenter;
        this.useTag = useTag;
        this.tag = tag;
    }

    @Override
    public void onLoaded(DramaItemsHelper itemsHelper) {
        // The overlay is hidden on both success and error.
        if (presenter.loadingOverlay != null) {
            presenter.loadingOverlay.setVisibility(View.GONE);
        }

        List<DramaEntry> items = itemsHelper.getItems();
        // The tag is passed to preloading only when useTag is set.
        if (this.useTag){
            presenter.preloadEpisodes(items, null, tag);
        }else {
            presenter.preloadEpisodes(items, null, null);
        }


        // Counts successful loads.
        presenter.defaultRepresent += 1;
    }

    @Override
    public void onError() {
        if (presenter.loadingOverlay != null) {
            presenter.loadingOverlay.setVisibility(View.GONE);
        }
    }
}
