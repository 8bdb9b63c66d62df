/*
 * Forwards a click to the host's back listener with the host activity, and does nothing while that
 * listener is null.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import android.view.View;

class PlayletBackClickListener implements View.OnClickListener {
    final PlayletHost host;

    PlayletBackClickListener(PlayletHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host.backListener != null) {
            host.backListener.onBack(host.hostActivity);
        }
    }
}
