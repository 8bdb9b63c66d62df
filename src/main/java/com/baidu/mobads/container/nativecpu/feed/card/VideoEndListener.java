/*
 * When playback ends, the player view handles the end first and then its end view is made visible.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import android.view.View;

import com.component.player.AdVideoViewListener;

class VideoEndListener implements AdVideoViewListener.OnEndListener {
    final DramaPlayerView owner;

    VideoEndListener(DramaPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onEnd() {
        owner.onVideoEnd();
        owner.endView.setVisibility(View.VISIBLE);
    }
}
