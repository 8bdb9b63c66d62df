package com.baidu.mobads.container.nativecpu.feed.card;

import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;

/**
 * When a page's video ends, the next episode follows unless the settings turn autoplay off.
 */
class PlayletPageListener implements PlayletPage.Listener {
    final PlayletDetailPresenter presenter;

    PlayletPageListener(PlayletDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onVideoEnd(PlayletPage page) {
        // Without settings, autoplay is on. Once settings exist, only a value of exactly 1 keeps
        // it on.
        if (presenter.playletConfig == null || presenter.playletConfig.getAutoplayNextEpisode() == 1) {
            playNext(presenter, page);
        }
    }

    /**
     * Plays the episode after the page's, found among the loaded episodes or the drama info.
     * Nothing happens after the last episode.
     */
    static void playNext(PlayletDetailPresenter presenter, PlayletPage page) {
        int next = page.getEpisodeIndex() + 1;
        // Loaded pages are looked up first. The drama info is searched only when that misses.
        DramaEntry entry = presenter.pagesByIndex.get(next);
        if (entry == null && presenter.dramaInfo != null) {
            for (DramaEntry item : presenter.dramaInfo.getItems()) {
                // Progress is truncated as in getEpisodeIndex. If several items match, the last
                // one wins.
                if ((int) item.getProgress() == next) {
                    entry = item;
                }
            }
        }
        // An entry found without a video plays nothing.
        if (entry != null && entry.getVideo() != null) {
            presenter.tryPlayEpisode(entry.getVideo().getId(), 2, true);
        }
    }
}
