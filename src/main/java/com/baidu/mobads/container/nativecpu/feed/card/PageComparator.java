package com.baidu.mobads.container.nativecpu.feed.card;

import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;

import java.util.Comparator;

/**
 * Orders pages by episode index, then by video id, so the same episode from two loads is one
 * page.
 */
class PageComparator implements Comparator<DramaEntry> {
    final PlayletDetailPresenter presenter;

    PageComparator(PlayletDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int compare(DramaEntry first, DramaEntry second) {
        // Float.compare gives a total order, so the comparator stays consistent even for NaN
        // progress.
        int byIndex = Float.compare(first.getProgress(), second.getProgress());
        return byIndex != 0 ? byIndex : videoId(first).compareTo(videoId(second));
    }

    /**
     * Ids compare as text, so "10" sorts before "9". An entry with no video uses the empty string,
     * which sorts before any id at the same index.
     */
    private static String videoId(DramaEntry entry) {
        return entry.getVideo() != null ? String.valueOf(entry.getVideo().getId()) : "";
    }
}
