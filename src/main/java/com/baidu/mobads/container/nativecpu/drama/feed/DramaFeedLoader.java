package com.baidu.mobads.container.nativecpu.drama.feed;

import com.baidu.mobads.container.nativecpu.drama.helper.DramaFirstAdHelper;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaItemsHelper;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaResponse;
import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;
import com.baidu.mobads.container.nativecpu.feed.drama.SdkApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the feed: a refresh loads the first page in place of the list, and load-more
 * appends the next page.
 */
public class DramaFeedLoader implements DramaFeedContainer.OnLoadListener {

    public interface Listener {
        void onItemsInserted(List<DramaEntry> items, int startPos, int itemCount);

        void onItemsReplaced(List<DramaEntry> items);

        void onLoadFailed(String errorMessage);
    }

    private final SdkApi api;
    private Listener listener;
    /**
     * The list passed to the listener is this whole accumulated list, not just the page that
     * arrived.
     */
    private List<DramaEntry> items = new ArrayList<>();
    private DramaResponse firstResponse;
    /**
     * Page 1 is always fetched by refresh. The counter says which page load-more asks for next.
     */
    private int nextPage = 1;
    /**
     * This flag tells onLoaded whether the page that arrives replaces the list or is appended to
     * it.
     */
    private boolean refreshing;

    DramaFeedLoader(SdkApi api) {
        this.api = api;
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    void refresh() {
        refreshing = true;
        api.loadFeed(1, this);
    }

    void loadMore() {
        // Example: a refresh that returns 6 entries leaves items at 6 and nextPage at 2. A
        // load-more returning 4 entries then calls onItemsInserted(items, 6, 4), and nextPage
        // becomes 3.
        api.loadFeed(nextPage, this);
    }

    /**
     * Null until the first page has loaded.
     */
    DramaFirstAdHelper getFirstAdHelper() {
        return firstResponse != null ? new DramaFirstAdHelper(firstResponse) : null;
    }

    @Override
    public void onLoaded(DramaItemsHelper itemsHelper) {
        List<DramaEntry> page = itemsHelper.getItems();
        if (refreshing) {
            refreshing = false;
            // Only the first page's response is kept, and getFirstAdHelper builds a new helper
            // from it on each call.
            firstResponse = itemsHelper.getResponse();
            // The page is copied, so later appends do not change the list the helper returned.
            items = new ArrayList<>(page);
            nextPage = 2;
            if (listener != null) {
                listener.onItemsReplaced(items);
            }
        } else {
            int start = items.size();
            items.addAll(page);
            nextPage++;
            if (listener != null) {
                listener.onItemsInserted(items, start, page.size());
            }
        }
    }

    @Override
    public void onError() {
        // Clearing the flag after a failure means the next reply is appended, unless refresh is
        // called again.
        refreshing = false;
        if (listener != null) {
            listener.onLoadFailed("feed page could not be loaded");
        }
    }
}
