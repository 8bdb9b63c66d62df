/*
 * Adapter for the feed list that turns DramaEntry items into cards and handles each card's first
 * exposure. getItemType sorts each entry into content or ad, and into small or large, by comparing
 * its media width and height. createViewHolder maps that type to a LabelCardView or AdCardView
 * with the matching aspect ratio, and bindViewHolder clears the card's exposure flag before
 * binding the entry. CardListView calls onVisibilityChanged as cards scroll into view. The first
 * visible call after each bind either reports a content card to the container or registers an ad
 * card's click views and its logo, privacy and permission listeners.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.container.XAdInstanceInfoExt;
import com.baidu.mobads.container.nativecpu.drama.feed.DramaFeedContainer;
import com.baidu.mobads.container.nativecpu.core.drama.DramaType;
import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;
import com.baidu.mobads.container.nativecpu.drama.model.PlayletCollection;
import com.baidu.mobads.container.util.UrlUtils;
import com.style.widget.feedlist.FeedListAdapter;
import com.style.widget.viewpager2.RVViewHolder;

import java.util.ArrayList;

public class CardListAdapter extends FeedListAdapter implements CardListView.VisibilityListener {

    /**
     * View types returned by getItemType; any other type builds a plain BaseCardView.
     */
    private static final int TYPE_CONTENT_SMALL = 1;
    private static final int TYPE_CONTENT_LARGE = 2;
    private static final int TYPE_AD_SMALL = 3;
    private static final int TYPE_AD_LARGE = 4;

    /**
     * RATIO_SMALL (1.33) is used for media wider than tall, and RATIO_LARGE (0.75) for tall or
     * square media.
     */
    private static final float RATIO_LARGE = 0.75f;
    private static final float RATIO_SMALL = 1.33f;
    private final ArrayList<Integer> exposedPositions = new ArrayList<>();
    /**
     * Target passed to handleClick when the union logo on an ad card is tapped.
     */
    final String unionUrl = UrlUtils.formatUrl("http://union.example/");

    final DramaFeedContainer adInstance;

    @Override
    public void onBindViewHolder(@NonNull RVViewHolder holder, int position) {
        // Every holder here comes from createViewHolder, which always returns a CardViewHolder, so
        // the cast holds.
        bindViewHolder((CardViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RVViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    public CardListAdapter(DramaFeedContainer adInstance) {
        super(adInstance);
        this.adInstance = adInstance;
    }

    @Override
    public void onVisibilityChanged(BaseCardView card, int index, boolean visible) {
        // Only a visible call on a card not yet exposed does any work. Calls with visible false
        // are ignored, and the flag blocks repeats until bindViewHolder resets it.
        if (visible && !card.isExposed()) {
            if (card instanceof LabelCardView) {
                reportContentShown(card.getItem(), card);
            } else if (card instanceof AdCardView) {
                bindAdClicks(card.getItem(), card);
            }
            // Set after handling, so a second visible call for the same binding does nothing.
            card.setExposed(true);
        }
    }

    @NonNull
    public CardViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseCardView view;
        // 宽高比是0.75和1.33
        if (TYPE_CONTENT_SMALL == viewType) {
            view = new LabelCardView(parent.getContext(), RATIO_SMALL);
        } else if (TYPE_CONTENT_LARGE == viewType) {
            view = new LabelCardView(parent.getContext(), RATIO_LARGE);
        } else if (TYPE_AD_SMALL == viewType) {
            view = new AdCardView(parent.getContext(), RATIO_SMALL);
        } else if (TYPE_AD_LARGE == viewType) {
            view = new AdCardView(parent.getContext(), RATIO_LARGE);
        } else {
            // Unknown types fall back to a bare card with the large ratio.
            view = new BaseCardView(parent.getContext(), RATIO_LARGE);
        }

        return new CardViewHolder(container, view);
    }

    public void bindViewHolder(@NonNull CardViewHolder holder, int position) {
        DramaEntry item = items.get(position);
        BaseCardView card = holder.getCard();
        // A recycled card still carries the flag from its previous item, so it is cleared here to
        // let the new item be exposed.
        card.setExposed(false);  // 默认未曝光
        card.bind(item, position);
    }

    @Override
    public int getItemType(int position) {
        if (position < items.size()) {
            DramaEntry entry = items.get(position);
            if (entry != null) {
                DramaType itemType = entry.getType();
                if (itemType == DramaType.DRAMA_TYPE_CONTENT) {
                    PlayletCollection collection = entry.getCollection();
                    if (collection != null) {
                        int width = collection.getWidth();
                        int height = collection.getHeight();
                        // Example: a 1280x720 collection has height below width and gives
                        // TYPE_CONTENT_SMALL. A 720x1280 or square collection gives
                        // TYPE_CONTENT_LARGE, as does a missing collection.
                        if (height < width) {
                            return TYPE_CONTENT_SMALL;
                        }
                    }
                    return TYPE_CONTENT_LARGE;
                } else if (itemType == DramaType.DRAMA_TYPE_AD) {
                    XAdInstanceInfoExt adInfo = entry.getAdInstance();
                    if (adInfo != null) {
                        int width = adInfo.getMainMaterialWidth();
                        int height = adInfo.getMainMaterialHeight();
                        // Ads use the same rule on the main material size; missing ad info gives
                        // TYPE_AD_LARGE.
                        if (height < width) {
                            return TYPE_AD_SMALL;
                        }
                    }

                    return TYPE_AD_LARGE;
                }
            }
        }

        // Null entries, out-of-range positions and types other than content or ad use the
        // superclass type.
        return super.getItemType(position);
    }

    private void bindAdClicks(DramaEntry entry, BaseCardView card) {
        if (card instanceof AdCardView && adInstance != null) {
            AdCardView adCard = (AdCardView) card;
            XAdInstanceInfoExt adInfo = entry.getAdInstance();
            ArrayList<View> clickViews = new ArrayList<>();
            clickViews.add(adCard);
            ArrayList<View> creativeViews = new ArrayList<>();
            // The whole card is the only click view, and no creative views are registered.
            adInstance.adInteraction.registerViews(adInfo, adCard, creativeViews, clickViews);

            // union
            adCard.unionLogoView.setOnClickListener(new UnionLogoClickListener(this, adInfo));
            // Each listener keeps this adapter and the card's ad info, so a tap sends that ad's
            // privacy or permission link through the container's interaction handler.
            adCard.privacyView.setOnClickListener(new PrivacyClickListener(this, adInfo));
            adCard.permissionView.setOnClickListener(new PermissionClickListener(this, adInfo));
        }
    }

    private void reportContentShown(DramaEntry entry, BaseCardView card) {
        if (card instanceof LabelCardView && adInstance != null) {
            LabelCardView contentCard = (LabelCardView) card;
            PlayletCollection collection = entry.getCollection();

            // The collection is passed on without a null check.
            adInstance.onContentCardShown(contentCard, collection);

        }
    }
}
