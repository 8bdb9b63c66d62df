/*
 * Posted after the loader appends items. It ends loading, gives the adapter the received list and
 * announces only count items from start as inserted, so the cards already shown are not rebound.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import java.util.List;

class InsertRangeTask implements Runnable {
    final CardListView cardListView;
    final List items;
    final int start;
    final int count;

    InsertRangeTask(CardListView cardListView, List items, int start, int count) {
        this.cardListView = cardListView;
        this.items = items;
        this.start = start;
        this.count = count;
    }

    @Override
    public void run() {
        cardListView.setLoading(false);
        if (cardListView.adapter != null) {
            cardListView.adapter.setItems(this.items);
            cardListView.adapter.notifyItemRangeInserted(this.start, this.count);
        }
    }
}
