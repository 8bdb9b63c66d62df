/*
 * State-change listener bound to a player view; its callback has an empty body, so state changes
 * are ignored.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import com.component.player.AdVideoViewListener;

class VideoStateListener implements AdVideoViewListener.OnStateChangeListener {
    final DramaPlayerView owner;

    VideoStateListener(DramaPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged() {
    }
}
