package com.baidu.mobads.container.nativecpu.drama.feed;

import android.content.Context;

import com.baidu.mobads.container.nativecpu.drama.helper.DramaFirstAdHelper;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaItemsHelper;
import com.baidu.mobads.container.nativecpu.drama.model.PlayletCollection;
import com.baidu.mobads.container.nativecpu.feed.card.CardFragment;
import com.baidu.mobads.container.nativecpu.feed.card.CardListView;
import com.baidu.mobads.container.nativecpu.feed.card.LabelCardView;
import com.baidu.mobads.container.nativecpu.feed.drama.SdkApi;
import com.baidu.mobads.container.util.DcSender;
import com.style.widget.feedlist.FeedListView;

/**
 * The drama feed that a host app creates with its server address. It hands the host the feed
 * fragment, loads the feed pages into the list and handles the cards' exposure and clicks.
 */
public class DramaFeedContainer extends SdkApi implements FeedListView.OnRefreshListener,
        FeedListView.OnLoadMoreListener {

    public interface OnLoadListener {
        void onLoaded(DramaItemsHelper itemsHelper);

        void onError();
    }

    public final AdInteraction adInteraction;
    private final DramaFeedLoader loader;

    public DramaFeedContainer(Context context, String serverUrl, String appId, String channel) {
        super(context, serverUrl, appId, channel);
        this.adInteraction = new AdInteraction(getContext());
        this.loader = new DramaFeedLoader(this);
    }

    /**
     * The fragment that the host adds to its activity to show the feed.
     */
    public android.app.Fragment getFeedFragment() {
        return CardFragment.create(this, false).getInstance();
    }

    /**
     * The list shows the feed from its first page on.
     */
    public void attachListView(CardListView listView) {
        // The listener is set before the request, so the first page's replacement reaches the list
        // even when the answer comes at once.
        loader.setListener(listView);
        listView.setLoading(true);
        loader.refresh();
    }

    /**
     * Null before the first page has loaded; otherwise each call builds a new helper from the
     * first page's response.
     */
    public DramaFirstAdHelper getFirstAdHelper() {
        return loader.getFirstAdHelper();
    }

    /**
     * A shown card reports its collection, and a click on it opens the collection's detail.
     */
    public void onContentCardShown(LabelCardView card, PlayletCollection collection) {
        // A null collection leaves the card unreported and without a click listener.
        if (collection != null) {
            DcSender.send(collection.getShowDC());
            // The listener is set anew on every show, so a reused card opens the collection it was
            // last shown with.
            card.setOnClickListener(new ContentCardClickListener(this, collection));
        }
    }

    /**
     * Pull to refresh reloads page 1 and replaces the list; load-more appends the next page.
     */
    @Override
    public void onRefresh() {
        loader.refresh();
    }

    @Override
    public void onLoadMore() {
        loader.loadMore();
    }
}
