/*
 * Posted when the loader replaces every item. It ends loading, clears the recorded visible
 * positions so cards in the new list fire visibility again, then swaps in the list and redraws all
 * cards.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import java.util.List;

class ReplaceDataTask implements Runnable {
    final CardListView cardListView;
    final List items;

    ReplaceDataTask(CardListView cardListView, List items) {
        this.cardListView = cardListView;
        this.items = items;
    }

    @Override
    public void run() {
        this.cardListView.setLoading(false);
        if (this.cardListView.adapter != null) {
            this.cardListView.exposedPositions.clear();
            this.cardListView.adapter.setItems(this.items);
            this.cardListView.adapter.notifyDataSetChanged();
        }
    }
}
