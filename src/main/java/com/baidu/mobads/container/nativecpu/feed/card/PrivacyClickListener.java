package com.baidu.mobads.container.nativecpu.feed.card;

import android.view.View;

import com.baidu.mobads.container.XAdInstanceInfoExt;

/**
 * Click listener for an ad card's privacy view. It sends a "privacyClick" event, with the card's
 * ad info and its privacy link, through the adapter's container.
 */
class PrivacyClickListener implements View.OnClickListener {
    final CardListAdapter owner;
    final XAdInstanceInfoExt adInfo;

    PrivacyClickListener(CardListAdapter owner, XAdInstanceInfoExt adInfo) {
        this.owner = owner;
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(View v) {
        owner.adInstance.adInteraction.handleClick("privacyClick", this.adInfo,
                adInfo.getPrivacyLink());
    }
}
