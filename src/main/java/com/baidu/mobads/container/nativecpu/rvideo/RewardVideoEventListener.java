/*
 * Adapts SDK ad events to RewardVideoListener callbacks by matching the event type string against
 * the three names RewardVideoAd registers.
 */
package com.baidu.mobads.container.nativecpu.rvideo;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.IOAdEvent;
import com.baidu.mobads.sdk.api.IOAdEventListener;

class RewardVideoEventListener implements IOAdEventListener {

    final RewardVideoAd owner;
    /**
     * May be null; each dispatch checks it.
     */
    final RewardVideoAd.RewardVideoListener listener;

    RewardVideoEventListener(RewardVideoAd owner, RewardVideoAd.RewardVideoListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Ignores a null event, an empty type and any other type name; a null listener turns every
     * event into a no-op.
     */
    @Override
    public void run(IOAdEvent iAdEvent) {
        if (iAdEvent == null || TextUtils.isEmpty(iAdEvent.getType())) {
            return;
        }
        String type = iAdEvent.getType();
        if ("AdStarted".equals(type)) {
            if (listener != null) {
                listener.onAdStarted();
            }
        } else if ("AdStopped".equals(type)) {
            if (listener != null) {
                listener.onAdStopped();
            }
        } else if ("rewardVerify".equals(type)) {
            if (listener != null) {
                listener.onRewardVerify();
            }
        }
    }
}
