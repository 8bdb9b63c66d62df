/*
 * Pager adapter for a list of PlayletPage items. Each page is a full-size black RelativeLayout
 * wrapped in a holder chosen by the page's view type. Item ids and types come straight from the
 * list, so the pager matches pages by id through getItemId and containsItem.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.container.adrequest.AdContainer;
import com.baidu.mobads.container.util.IdUtils;
import com.style.widget.viewpager2.PageItem;
import com.style.widget.viewpager2.PageItemAdapter;
import com.style.widget.viewpager2.PageItemHolder;

import java.util.List;

// viewpager2适配器
public class CardAdapter extends PageItemAdapter {

    private final AdContainer adInstance;
    /**
     * Counts, ids and types are all read from this list reference.
     */
    private final List<PlayletPage> items;

    public CardAdapter(@NonNull AdContainer adInstance, @NonNull Activity activity, @NonNull List<PlayletPage> items) {
        super(adInstance, activity, items);
        this.adInstance = adInstance;
        this.items = items;
    }

    @NonNull
    @Override
    public PageItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RelativeLayout card = new RelativeLayout(parent.getContext());
        card.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        card.setBackgroundColor(Color.BLACK);
        // Each page gets a newly generated id, and its view state is neither saved nor restored.
        card.setId(IdUtils.generateViewId());
        card.setSaveEnabled(false);

        // View type 1 gets the primary holder; every other value falls back to the default holder.
        if (viewType == 1) {
            return new PrimaryPageHolder(adInstance, card);
        }
        return new DefaultPageHolder(adInstance, card);
    }

    @Override
    public long getItemId(int position) {
        // Out-of-range positions defer to the superclass instead of indexing the list.
        if (position >= 0 && position < items.size()) {
            return items.get(position).getPageId();
        }
        return super.getItemId(position);
    }

    @Override
    public int getItemType(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position).getViewType();
        }
        return super.getItemType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean containsItem(long itemId) {
        // Linear scan that returns true as soon as any page has this id.
        for (PageItem item : items) {
            if (itemId == item.getPageId()) {
                return true;
            }
        }
        return false;
    }

}
