package com.style.widget.feedlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.mobads.container.adrequest.AdContainer;
import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;
import com.style.widget.viewpager2.RVViewHolder;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Feeds a FeedListView: subclasses make and bind a holder of its type for each item.
 */
public abstract class FeedListAdapter extends BaseAdapter {
    /** Item types must stay below this count. */
    private static final int TYPE_COUNT = 8;

    protected final AdContainer container;
    protected List<DramaEntry> items = new ArrayList<>();
    /** Each item keeps the one card made and bound for it, so a card never shows another item. */
    private final Map<DramaEntry, RVViewHolder> holders = new IdentityHashMap<>();

    public FeedListAdapter(AdContainer container) {
        this.container = container;
    }

    public void setItems(List<DramaEntry> items) {
        // The list is kept, not copied. Changes to it show after the next notify.
        this.items = items;
        // Cards of items no longer in the list are dropped. Items that stay keep their card.
        holders.keySet().retainAll(items);
    }

    /**
     * The list shows the whole list again, so the range only needs to be inside it.
     */
    public void notifyItemRangeInserted(int start, int count) {
        notifyDataSetChanged();
    }

    /**
     * Must return 0 to 7, below TYPE_COUNT.
     */
    public int getItemType(int position) {
        return 0;
    }

    public abstract RVViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RVViewHolder holder, int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when items are inserted before.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Fixed because the framework reads the type count once, when the adapter is set.
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Keyed by item, not position. convertView is ignored and a card is never rebound, so each
        // item builds its view once.
        RVViewHolder holder = holders.get(items.get(position));
        if (holder == null) {
            holder = onCreateViewHolder(parent, getItemType(position));
            onBindViewHolder(holder, position);
            holders.put(items.get(position), holder);
        }
        return holder.itemView;
    }
}
