/*
 * Click listener that restarts playback by calling replay on its player view.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import android.view.View;

class ReplayClickListener implements View.OnClickListener {
    final DramaPlayerView owner;

    ReplayClickListener(DramaPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.replay();
    }
}
