/*
 * Builds a vertical layout of a GridView over a loading line and turns its scroll and touch events
 * into refresh and load-more requests. onScroll asks the load-more listener when the last visible
 * item comes within preloadCount of the end, and a downward pull of more than 64 dp that starts at
 * the top asks the refresh listener. Both requests show the loading line through setLoading(true),
 * and no request starts while loading is set, so the caller must call setLoading(false) when its
 * work ends.
 */
package com.style.widget.feedlist;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.container.adrequest.AdContainer;
import com.baidu.mobads.container.util.DensityUtils;

/**
 * A feed in columns on a framework GridView. A pull down at the top asks for a refresh, and
 * coming near the end asks once per list size for more.
 */
public class FeedListView implements AbsListView.OnScrollListener {
    private static final int PULL_DISTANCE_DP = 64;

    private final Context context;
    private final int preloadCount;
    private final int rowSpacingDp;
    private final LinearLayout rootView;
    private final GridView gridView;
    private final TextView loadingView;
    /**
     * Left, top, right, bottom in dp for both arrays; set() combines list padding and item margins
     * into the grid's padding and spacing.
     */
    private final int[] listPadding = new int[4];
    private final int[] itemMargins = new int[4];
    private OnScrollListener scrollListener;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loading;
    /**
     * Item count when more was last asked for; -1 means not since the last refresh, so any size
     * can trigger a request.
     */
    private int loadMoreTotal = -1;
    /**
     * Y of a touch down that began at the top, or -1 when the current gesture cannot be a pull.
     */
    private float downY = -1;

    public interface OnScrollListener {
        void onScrollStateChanged(int state);

        void onScroll(int firstVisibleItem, int visibleItemCount);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * preloadCount: how many items before the end more are asked for; rowSpacingDp: the space
     * between rows added to the item margins.
     */
    public FeedListView(AdContainer adInstance, Context context, int preloadCount, int columns,
                        int rowSpacingDp) {
        this.context = context;
        this.preloadCount = preloadCount;
        this.rowSpacingDp = rowSpacingDp;
        // The override watches each event before the grid passes it on and still returns the
        // grid's own result, so scrolling and item clicks keep working.
        gridView = new GridView(context) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                watchPull(event);
                return super.dispatchTouchEvent(event);
            }
        };
        gridView.setNumColumns(columns);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setOnScrollListener(this);
        loadingView = new TextView(context);
        loadingView.setText("加载中...");
        loadingView.setTextColor(Color.GRAY);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setVisibility(View.GONE);
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 with zero height gives the grid all the height the fixed 36 dp loading line
        // leaves.
        rootView.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        rootView.addView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp(36)));
    }

    public View getInstance() {
        return rootView;
    }

    public void setAdapter(FeedListAdapter adapter) {
        gridView.setAdapter(adapter);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // GONE rather than INVISIBLE gives the line's space back to the grid when not loading.
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public int getVisibleChildCount() {
        return gridView.getChildCount();
    }

    public View getVisibleChildAt(int index) {
        return gridView.getChildAt(index);
    }

    public int getItemPosition(View view) {
        return gridView.getPositionForView(view);
    }

    public void setListPadding(int left, int top, int right, int bottom) {
        set(listPadding, left, top, right, bottom);
    }

    public void setItemMargins(int left, int top, int right, int bottom) {
        set(itemMargins, left, top, right, bottom);
    }

    /**
     * Item margins become the grid's spacing, and the outer ones are added to the list padding.
     */
    private void set(int[] target, int left, int top, int right, int bottom) {
        target[0] = left;
        target[1] = top;
        target[2] = right;
        target[3] = bottom;
        // Example: list padding 8 on all sides and item margins 4 give 12 dp padding on each side,
        // horizontal spacing 8 dp and, with rowSpacingDp 6, vertical spacing 14 dp.
        gridView.setPadding(dp(listPadding[0] + itemMargins[0]), dp(listPadding[1] + itemMargins[1]),
                dp(listPadding[2] + itemMargins[2]), dp(listPadding[3] + itemMargins[3]));
        gridView.setHorizontalSpacing(dp(itemMargins[0] + itemMargins[2]));
        gridView.setVerticalSpacing(dp(itemMargins[1] + itemMargins[3] + rowSpacingDp));
        // Without this, cards scrolled into the padding would be cut at its edge.
        gridView.setClipToPadding(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(firstVisibleItem, visibleItemCount);
        }
        // Example: with 20 items, 6 visible from item 10 and preloadCount 5, 10+6+5=21 > 20 asks
        // for more; loadMoreTotal 20 then stops a second request until the count changes.
        if (totalItemCount > 0 && totalItemCount != loadMoreTotal && !loading && loadMoreListener != null
                && firstVisibleItem + visibleItemCount + preloadCount > totalItemCount) {
            loadMoreTotal = totalItemCount;
            setLoading(true);
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Sees every touch on the list, also those that start on a card.
     */
    private void watchPull(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View first = gridView.getChildAt(0);
            // An empty grid counts as the top; otherwise the first item must be at position 0 and
            // not scrolled above the top padding.
            boolean atTop = first == null
                    || (gridView.getFirstVisiblePosition() == 0 && first.getTop() >= gridView.getPaddingTop());
            downY = atTop ? event.getY() : -1;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Only the up event is checked, so the finger's path in between does not matter, only
            // where it ends.
            if (downY >= 0 && event.getY() - downY > dp(PULL_DISTANCE_DP) && !loading && refreshListener != null) {
                // Resetting the load-more mark lets the refreshed list ask for more even if it
                // ends up the same size as before.
                loadMoreTotal = -1;
                setLoading(true);
                refreshListener.onRefresh();
            }
            // Cleared after every up so the next gesture must begin at the top again.
            downY = -1;
        }
    }

    private int dp(int value) {
        return DensityUtils.dp2px(context, value);
    }
}
