/*
 * Shows one page of a PageItemAdapter inside a FrameLayout and moves between pages on swipes seen
 * by its own touch listener. setCurrentItem(), called directly, by a swipe or by the first insert,
 * runs show(), which reuses or creates the holder for the page id, binds it, puts its view alone
 * in the frame, moves page lifecycles and drops holders outside the offscreen range. setAdapter
 * must come before swipes or inserts change anything.
 */
package com.style.widget.viewpager2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.container.adrequest.AdContainer;
import com.baidu.mobads.container.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A pager on framework views that shows one page at a time. A swipe along its orientation moves
 * to the next or previous page, or tells the over-scroll listener at either end. The shown page is
 * STARTED and the others CREATED; holders are kept for the pages within the offscreen limit.
 */
public class ViewPager2 implements View.OnTouchListener {
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;
    private static final int SWIPE_DISTANCE_DP = 48;

    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }

    public interface OnOverScrollListener {
        void onOverScroll(boolean atEnd);
    }

    private final Context context;
    private final FrameLayout container;
    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    /**
     * Holders keyed by adapter item id, not position, so a page keeps its holder while it stays
     * within range.
     */
    private final Map<Long, PageItemHolder> holders = new HashMap<>();
    private PageItemAdapter adapter;
    private OnOverScrollListener overScrollListener;
    private int orientation = ORIENTATION_HORIZONTAL;
    private int offscreenPageLimit = 1;
    /**
     * -1 until a page is shown; show() needs a valid position here.
     */
    private int currentItem = -1;
    /**
     * Along the orientation axis, in the frame's coordinates, taken at touch down.
     */
    private float downPosition;

    public ViewPager2(AdContainer adInstance, Context context) {
        this.context = context;
        this.container = new FrameLayout(context);
        this.container.setOnTouchListener(this);
    }

    public ViewGroup getInstance() {
        return container;
    }

    public void setId(int id) {
        container.setId(id);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setOffscreenPageLimit(int limit) {
        this.offscreenPageLimit = limit;
    }

    public void setAdapter(PageItemAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public void setOnOverScrollListener(OnOverScrollListener listener) {
        this.overScrollListener = listener;
    }

    /**
     * Shows the page and tells the callbacks, also when it is already shown. A position outside
     * the pages is ignored.
     */
    public void setCurrentItem(int item) {
        if (adapter == null || item < 0 || item >= adapter.getItemCount()) {
            return;
        }
        currentItem = item;
        show();
        for (OnPageChangeCallback callback : callbacks) {
            callback.onPageSelected(item);
        }
    }

    /**
     * Pages inserted before the shown one move it along, so the same page stays shown. The first
     * pages into an empty pager show the first one.
     */
    void onItemRangeInserted(int start, int count) {
        if (currentItem < 0) {
            setCurrentItem(0);
        } else if (start <= currentItem) {
            // Example: showing page 2 and inserting 3 pages at 0 makes currentItem 5; nothing is
            // redrawn, since the same page still shows.
            currentItem += count;
        }
    }

    private void show() {
        PageItemHolder holder = holders.get(adapter.getItemId(currentItem));
        if (holder == null) {
            holder = adapter.onCreateViewHolder(container, adapter.getItemType(currentItem));
            holders.put(adapter.getItemId(currentItem), holder);
        }
        // Binding runs on every show, also for a reused holder, so the holder always shows the
        // page at currentItem.
        adapter.bind(holder, currentItem);
        container.removeAllViews();
        container.addView(holder.itemView);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            PageItem page = adapter.getItem(i);
            // Only pages at STARTED or beyond are moved back, so pages never shown stay
            // INITIALIZED.
            if (i != currentItem && page.getLifecycle().getCurrentState().isAtLeast(State.STARTED)) {
                page.getLifecycle().moveToState(State.CREATED);
            }
        }
        // Moved even when already STARTED; onStateChanged then gets the same state again.
        adapter.getItem(currentItem).getLifecycle().moveToState(State.STARTED);
        final Set<Long> kept = new HashSet<>();
        // Example: currentItem 4, limit 1 and 10 pages keep the ids for positions 3 to 5; at
        // position 0 the range is 0 to 1.
        for (int i = Math.max(0, currentItem - offscreenPageLimit);
             i <= Math.min(adapter.getItemCount() - 1, currentItem + offscreenPageLimit); i++) {
            kept.add(adapter.getItemId(i));
        }
        // A holder is dropped when its id is outside the kept range or no longer in the adapter,
        // so the next show of that page creates a new holder.
        holders.keySet().removeIf(id -> !kept.contains(id) || !adapter.containsItem(id));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float position = orientation == ORIENTATION_VERTICAL ? event.getY() : event.getX();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downPosition = position;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && adapter != null) {
            float distance = position - downPosition;
            // Example: where 48 dp is 96 px, a swipe of -100 px passes the threshold and shows the
            // next page; on the last page it tells the listener with atEnd true.
            if (Math.abs(distance) > DensityUtils.dp2px(context, SWIPE_DISTANCE_DP)) {
                int next = distance < 0 ? currentItem + 1 : currentItem - 1;
                if (next >= 0 && next < adapter.getItemCount()) {
                    setCurrentItem(next);
                } else if (overScrollListener != null) {
                    overScrollListener.onOverScroll(distance < 0);
                }
            }
        }
        // Returning true takes the whole gesture, so the up event reaches this listener after the
        // down.
        return true;
    }
}
