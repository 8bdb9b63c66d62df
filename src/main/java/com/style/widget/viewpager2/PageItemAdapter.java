/*
 * Holds a list of pages and the activity they bind to, has subclasses create holders and binds
 * them by position. A ViewPager2 attaches itself in setAdapter so inserts can be passed on to it.
 */
package com.style.widget.viewpager2;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.container.adrequest.AdContainer;

import java.util.List;

/**
 * Gives a ViewPager2 its pages and a holder for each.
 */
public abstract class PageItemAdapter {
    private final Activity activity;
    private final List<? extends PageItem> items;
    private ViewPager2 pager;

    public PageItemAdapter(AdContainer adInstance, Activity activity, List<? extends PageItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public Object getInstance() {
        return this;
    }

    public abstract PageItemHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Ids default to positions, so containsItem only checks that an id lies within the current
     * count.
     */
    public long getItemId(int position) {
        return position;
    }

    public int getItemType(int position) {
        return 0;
    }

    public int getItemCount() {
        return items.size();
    }

    public boolean containsItem(long itemId) {
        return itemId >= 0 && itemId < getItemCount();
    }

    /**
     * Before a pager is attached nothing is told. The list is not changed here, so the caller adds
     * items to the list it passed in before calling this.
     */
    public void notifyItemRangeInserted(int start, int count) {
        if (pager != null) {
            pager.onItemRangeInserted(start, count);
        }
    }

    PageItem getItem(int position) {
        return items.get(position);
    }

    void bind(PageItemHolder holder, int position) {
        holder.bind(items.get(position), activity);
    }

    void attach(ViewPager2 pager) {
        this.pager = pager;
    }
}
