/*
 * Feed list view that receives load results from the drama feed loader and tracks which cards are
 * on screen. Loader callbacks post InsertRangeTask, ReplaceDataTask or ClearLoadingTask to the UI
 * thread, and each of these tasks turns off the loading state. On every scroll, checkVisibility
 * measures each visible card. exposedPositions holds the positions currently counted as visible,
 * so the adapter hears only transitions: one visible call when a position enters view and one
 * hidden call when it leaves. Use setAdapter to install the adapter, because it also makes the
 * adapter the visibility listener and this view the scroll listener.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;

import com.baidu.mobads.container.adrequest.AdContainer;
import com.baidu.mobads.container.nativecpu.drama.feed.DramaFeedLoader;
import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;
import com.baidu.mobads.container.util.UiThreadHelper;
import com.style.widget.feedlist.FeedListView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CardListView extends FeedListView implements DramaFeedLoader.Listener,
        FeedListView.OnScrollListener {
    /**
     * Positions currently counted as visible. ReplaceDataTask clears it, because after a full
     * replace the positions refer to new items.
     */
    final Set<Integer> exposedPositions = new HashSet<>();
    /**
     * Reused for each getLocalVisibleRect call instead of allocating one per card on every scroll.
     */
    private final Rect visibleRect = new Rect();
    private VisibilityListener visibilityListener;
    CardListAdapter adapter;

    public CardListView(@NonNull AdContainer adInstance, Context context) {
        super(adInstance, context, 3, 2, 1);
    }

    public void setAdapter(CardListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
        this.setOnScrollListener(this);
        // The adapter receives visibility callbacks; until setAdapter runs, checkVisibility calls
        // no listener.
        this.visibilityListener = this.adapter;
    }

    @Override
    public void onItemsInserted(@NonNull List<DramaEntry> items, int startPos, int itemCount) {
        // Adapter updates are posted to the UI thread through UiThreadHelper rather than run in
        // the callback.
        UiThreadHelper.runOnUiThread(new InsertRangeTask(this, items, startPos, itemCount));
    }
    @Override
    public void onItemsReplaced(@NonNull List<DramaEntry> items) {
        UiThreadHelper.runOnUiThread(new ReplaceDataTask(this, items));
    }

    @Override
    public void onLoadFailed(String errorMessage) {
        UiThreadHelper.runOnUiThread(new ClearLoadingTask(this));
    }

    @Override
    public void onScrollStateChanged(int state) {
    }

    @Override
    public void onScroll(int firstVisibleItem, int visibleItemCount) {
        checkVisibility();
    }

    private void checkVisibility() {
        int count = getVisibleChildCount();
        for (int i = 0; i < count; i++) {
            View view = getVisibleChildAt(i);
            if (view instanceof BaseCardView) {
                BaseCardView card = (BaseCardView) view;
                int position = getItemPosition(card);
                boolean visible = card.getLocalVisibleRect(this.visibleRect);
                // Areas are computed as long, so width times height cannot overflow int.
                long visibleArea = (long)this.visibleRect.height() * this.visibleRect.width();
                long viewArea = (long) card.getHeight() * card.getWidth();
                // Example: with a ratio of 0.5, a 100x200 card needs at least 10000 square pixels
                // visible; a ratio of 0 lets any visible rect pass.
                if (visible && visibleArea >= viewArea * card.getExposeRatio()) {
                    // Set.add returns false for a position already present, so the visible
                    // callback fires once each time a position enters view.
                    if (exposedPositions.add(position) && visibilityListener != null) {
                        visibilityListener.onVisibilityChanged(card, position, true);
                    }
                } else {
                    if (exposedPositions.contains(position)) {

                        if (visibilityListener != null) {
                            visibilityListener.onVisibilityChanged(card, position, false);
                        }
                        // Removed after the callback, so the position can fire again the next time
                        // it enters view.
                        exposedPositions.remove(position);
                    }
                }
            }
        }
    }

    public interface VisibilityListener {
        void onVisibilityChanged(BaseCardView card, int index, boolean visible);
    }

}
