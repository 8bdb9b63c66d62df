package com.style.widget.viewpager2;

import android.app.Activity;
import android.view.View;

import com.baidu.mobads.container.adrequest.AdContainer;

/**
 * Holds the view of one page and shows a page in it.
 */
public abstract class PageItemHolder extends RVViewHolder {

    public PageItemHolder(AdContainer adInstance, View itemView) {
        super(adInstance, itemView);
    }

    /**
     * Called every time the page is shown, also on a kept holder, so it must set every part of the
     * view anew.
     */
    public abstract void bind(PageItem item, Activity activity);
}
