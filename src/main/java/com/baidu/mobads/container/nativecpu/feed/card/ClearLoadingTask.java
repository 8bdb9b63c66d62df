/*
 * Posted when a load fails; on the UI thread it only turns the list's loading state off.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

class ClearLoadingTask implements Runnable {
    final CardListView cardListView;

    ClearLoadingTask(CardListView cardListView) {
        this.cardListView = cardListView;
    }

    @Override
    public void run() {
        this.cardListView.setLoading(false);
    }
}
