package com.baidu.mobads.container.nativecpu.feed.card;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.container.adrequest.AdContainer;
import com.style.widget.viewpager2.PageItem;
import com.style.widget.viewpager2.PageItemHolder;

/**
 * A page that is not an episode shows its black card only.
 */
class DefaultPageHolder extends PageItemHolder {

    DefaultPageHolder(AdContainer adInstance, ViewGroup card) {
        super(adInstance, card);
    }

    /**
     * Nothing to bind: the card keeps its look whatever the item or activity.
     */
    @Override
    public void bind(PageItem item, Activity activity) {
    }
}
