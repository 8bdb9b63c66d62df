/*
 * Binds an episode page by moving its single player view into this holder's item view, and serves
 * as the page's back listener.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.container.adrequest.AdContainer;
import com.style.widget.viewpager2.PageItem;
import com.style.widget.viewpager2.PageItemHolder;

/**
 * Shows an episode page's player. A back click on the page is the activity's back press.
 */
class PrimaryPageHolder extends PageItemHolder implements PlayletHost.BackListener {

    PrimaryPageHolder(AdContainer adInstance, ViewGroup card) {
        super(adInstance, card);
    }

    @Override
    public void bind(PageItem item, Activity activity) {
        View view = ((PlayletPage) item).getView(new PlayletHost(activity, this));
        // The view is reused across binds, so it must be detached from any other parent before it
        // can be added here; when it already sits in this holder nothing changes.
        if (view.getParent() != itemView) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ((ViewGroup) itemView).removeAllViews();
            ((ViewGroup) itemView).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onBack(Activity activity) {
        activity.onBackPressed();
    }
}
