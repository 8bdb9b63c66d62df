/*
 * Click listener for an ad card's union logo. It sends a "unionLogoClick" event with the ad info
 * and the adapter's fixed union URL.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import android.view.View;

import com.baidu.mobads.container.XAdInstanceInfoExt;

class UnionLogoClickListener implements View.OnClickListener {
    final CardListAdapter owner;
    final XAdInstanceInfoExt adInfo;

    UnionLogoClickListener(CardListAdapter owner, XAdInstanceInfoExt adInfo) {
        this.owner = owner;
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(View v) {
        owner.adInstance.adInteraction.handleClick("unionLogoClick", this.adInfo,
                owner.unionUrl);
    }
}
