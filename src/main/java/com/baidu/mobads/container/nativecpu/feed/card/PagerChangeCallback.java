package com.baidu.mobads.container.nativecpu.feed.card;

import com.baidu.mobads.container.nativecpu.drama.model.DramaVideo;
import com.style.widget.viewpager2.State;
import com.style.widget.viewpager2.ViewPager2;

/**
 * The selected page becomes the current one and resumes unless a dialog is open. A locked
 * episode asks to be unlocked, and its unlock ad is fetched meanwhile.
 */
class PagerChangeCallback extends ViewPager2.OnPageChangeCallback {
    final PlayletDetailPresenter presenter;

    PagerChangeCallback(PlayletDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPageSelected(int position) {
        // position indexes pageList directly, so pageList must hold the pager's pages in the same
        // order.
        PlayletPage page = presenter.pageList.get(position);
        presenter.currentPage = page;
        presenter.activePage = page;
        // While any dialog is open the page is not resumed, so it does not play behind the dialog.
        if (presenter.openDialogs.isEmpty()) {
            page.getLifecycle().moveToState(State.RESUMED);
        }
        // isLocked is false without a video, so a locked page's video is not null here.
        if (page.isLocked()) {
            DramaVideo video = page.getEntry().getVideo();
            presenter.showUnlockDialog(video.getTitle(), video.getId(), video);
            // The unlock ad is fetched while the dialog shows, so it can be ready when unlock is
            // chosen.
            presenter.showIncentiveVideo(video);
        }
    }
}
