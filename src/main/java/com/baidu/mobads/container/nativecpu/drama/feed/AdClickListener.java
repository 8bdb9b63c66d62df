/*
 * Reports an ad's click and then lets AdInteraction open the ad's click-through URL, tagged
 * "adClick" in case the URL fails to open.
 */
package com.baidu.mobads.container.nativecpu.drama.feed;

import android.view.View;

import com.baidu.mobads.container.XAdInstanceInfoExt;
import com.baidu.mobads.container.util.DcSender;

class AdClickListener implements View.OnClickListener {
    final AdInteraction owner;
    final XAdInstanceInfoExt adInfo;

    AdClickListener(AdInteraction owner, XAdInstanceInfoExt adInfo) {
        this.owner = owner;
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(View v) {
        DcSender.send(adInfo.getClickDC());
        owner.handleClick("adClick", adInfo, adInfo.getClickThroughUrl());
    }
}
