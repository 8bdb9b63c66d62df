/*
 * Holder that wraps one BaseCardView and returns it typed through getCard, so the adapter binds
 * cards without casting itemView itself.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import android.support.annotation.NonNull;

import com.baidu.mobads.container.adrequest.AdContainer;
import com.style.widget.viewpager2.RVViewHolder;

public class CardViewHolder extends RVViewHolder {

    public CardViewHolder(AdContainer adInstance, @NonNull BaseCardView cardView) {
        super(adInstance, cardView);
    }

    public BaseCardView getCard() {
        return (BaseCardView) itemView;
    }
}
