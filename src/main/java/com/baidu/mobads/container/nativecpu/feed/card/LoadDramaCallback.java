/*
 * Applies the answer to a drama load: it fills the presenter's settings and stats reporter, shows
 * a title and, when allowed, starts fetching the exit ad; a failed load only shows the default
 * title.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import android.text.TextUtils;

import com.baidu.mobads.container.nativecpu.drama.feed.DramaFeedContainer;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaActionHelper;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaItemsHelper;
import com.baidu.mobads.container.nativecpu.drama.model.DramaVideo;

/**
 * Takes the drama's settings, stats and title. The exit ad is fetched ahead when the settings
 * allow exit ads.
 */
class LoadDramaCallback implements DramaFeedContainer.OnLoadListener {
    final PlayletDetailPresenter presenter;

    LoadDramaCallback(PlayletDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoaded(DramaItemsHelper itemsHelper) {
        DramaActionHelper actionHelper = new DramaActionHelper(itemsHelper.getResponse());
        presenter.playletConfig = actionHelper.getSettings();
        presenter.playTimeReporter = actionHelper.getDcStats();
        // The show is reported on every successful load.
        presenter.playTimeReporter.triggerShow();
        DramaVideo video = actionHelper.getCurrentVideo();
        // A missing video or an empty column title falls back to defaultTitle.
        showTitle(video != null && !TextUtils.isEmpty(video.getColTitle()) ? video.getColTitle()
                : presenter.defaultTitle);
        // Any nonzero value counts as on; video may be null here.
        if (presenter.playletConfig.getShowExitAds() != 0) {
            presenter.showExitInsertScreen(video);
        }
    }

    @Override
    public void onError() {
        showTitle(presenter.defaultTitle);
    }

    private void showTitle(String title) {
        // With no title view the title is dropped.
        if (presenter.titleView != null) {
            presenter.titleView.setText(title);
        }
    }
}
