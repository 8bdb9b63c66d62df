/*
 * Registers the presenter with ProxyActivity under a fresh id. The intent carries only that id,
 * and ProxyActivity takes the presenter back out of its pending map when it is created.
 */
package com.baidu.mobads.container.nativecpu.drama.feed;

import android.content.Intent;
import android.view.View;

import com.baidu.mobads.container.activity.ProxyActivity;
import com.baidu.mobads.container.nativecpu.drama.model.PlayletCollection;
import com.baidu.mobads.container.nativecpu.feed.card.PlayletDetailPresenter;
import com.baidu.mobads.container.util.DcSender;

/**
 * A content card's click reports it and opens the collection's playlet detail screen.
 */
class ContentCardClickListener implements View.OnClickListener {
    final DramaFeedContainer container;
    final PlayletCollection collection;

    ContentCardClickListener(DramaFeedContainer container, PlayletCollection collection) {
        this.container = container;
        this.collection = collection;
    }

    @Override
    public void onClick(View v) {
        DcSender.send(collection.getClickDC());
        Intent intent = ProxyActivity.newIntent(container.getContext(),
                new PlayletDetailPresenter(container, collection));
        // NEW_TASK is needed because the container's context need not be an activity, and
        // startActivity from any other context requires that flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        container.getContext().startActivity(intent);
    }
}
