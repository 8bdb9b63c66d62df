/*
 * Click listener for an ad card's permission view. It sends a "permissionClick" event, with the
 * card's ad info and its permission link, through the adapter's container.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import android.view.View;

import com.baidu.mobads.container.XAdInstanceInfoExt;

class PermissionClickListener implements View.OnClickListener {
    final CardListAdapter owner;
    final XAdInstanceInfoExt adInfo;

    PermissionClickListener(CardListAdapter owner, XAdInstanceInfoExt adInfo) {
        this.owner = owner;
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(View v) {
        owner.adInstance.adInteraction.handleClick("permissionClick", this.adInfo,
                adInfo.getPermissionLink());
    }
}
