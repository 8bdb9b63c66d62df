/*
 * Relays the pager's end overscroll to the next-episode logic.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import com.style.widget.viewpager2.ViewPager2;

/**
 * Swiping on past the last page plays the next episode.
 */
class OverScrollListener implements ViewPager2.OnOverScrollListener {
    final PlayletDetailPresenter presenter;

    OverScrollListener(PlayletDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onOverScroll(boolean atEnd) {
        // An overscroll at the start, or before any page has been selected, does nothing.
        if (atEnd && presenter.currentPage != null) {
            PlayletPageListener.playNext(presenter, presenter.currentPage);
        }
    }
}
