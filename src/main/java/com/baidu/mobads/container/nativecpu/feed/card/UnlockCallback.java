/*
 * Reward video listener bound to one locked episode's video and id.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import com.baidu.mobads.container.nativecpu.drama.model.DramaVideo;
import com.baidu.mobads.container.nativecpu.rvideo.RewardVideoAd;

/**
 * Only the reward unlocks: it saves the progress, reports the reward, unlocks the episode and
 * the ones the settings add, and plays it.
 */
class UnlockCallback implements RewardVideoAd.RewardVideoListener {
    final PlayletDetailPresenter presenter;
    final String videoId;
    final DramaVideo video;

    UnlockCallback(PlayletDetailPresenter presenter, String videoId, DramaVideo video) {
        this.presenter = presenter;
        this.videoId = videoId;
        this.video = video;
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onAdStopped() {
    }

    @Override
    public void onRewardVerify() {
        int index = video.getEpisodeIndex();
        // Without settings loaded, one episode is unlocked.
        int count = presenter.playletConfig != null ? presenter.playletConfig.getUnlockCount() : 1;
        presenter.addSavedProgress(presenter.appContext, index, count);
        presenter.reportRewardEvent("rewardVerify");
        video.setSelected(false);
        for (PlayletPage page : presenter.pageList) {
            DramaVideo pageVideo = page.getEntry().getVideo();
            // Pages whose episode index falls in [index, index + count) are unlocked; with index 4
            // and count 3 that is episodes 4, 5 and 6, so the rewarded one is included.
            if (pageVideo != null && page.getEpisodeIndex() >= index && page.getEpisodeIndex() < index + count) {
                pageVideo.setSelected(false);
            }
        }
        // Playback is asked for only after the locks above are cleared.
        presenter.tryPlayEpisode(videoId, 0, true);
    }
}
