package com.baidu.mobads.container.nativecpu.feed.card;

import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;
import com.baidu.mobads.container.nativecpu.drama.model.DramaVideo;
import com.baidu.mobads.container.util.UiThreadHelper;

import java.util.List;

/**
 * Caches loaded episodes off the main thread, then, on the main thread, adds a page for each new
 * one and moves to the requested video if there is one.
 */
class PreloadTask implements Runnable {
    final PlayletDetailPresenter presenter;
    final String nid;
    final List<DramaEntry> dataList;
    final String videoId;
    private boolean cached;

    PreloadTask(PlayletDetailPresenter presenter, String nid, List<DramaEntry> dataList, String videoId) {
        this.presenter = presenter;
        this.nid = nid;
        this.dataList = dataList;
        this.videoId = videoId;
    }

    @Override
    public void run() {
        // The same task runs twice. The first run caches off the main thread and reposts the task
        // to the main thread. The second run adds pages, and the flag tells the two runs apart.
        if (!cached) {
            // The place of nid's video in the list, or -1, tells cacheEpisodes what to unlock;
            // videoId is only the page to move to.
            int position = -1;
            for (int i = 0; i < dataList.size(); i++) {
                DramaVideo video = dataList.get(i).getVideo();
                // If several videos share nid, the last position is used.
                if (nid != null && video != null && nid.equals(video.getNid())) {
                    position = i;
                }
            }
            presenter.cacheEpisodes(dataList, position);
            cached = true;
            UiThreadHelper.runOnUiThread(this);
            return;
        }
        for (DramaEntry entry : dataList) {
            // pageMap is keyed by the entry itself, so an entry already paged is skipped. Entries
            // without a video get no page.
            if (entry.getVideo() != null && !presenter.pageMap.containsKey(entry)) {
                presenter.pageMap.put(entry, entry);
                presenter.insertPage(entry);
            }
        }
        // The move comes after the inserts, so a page added by this batch exists when it is
        // scrolled to.
        if (videoId != null) {
            presenter.scrollToPage(videoId);
        }
    }
}
