/*
 * Wraps one drama entry as a pager item with a stable id and view type, builds its player view
 * lazily, and turns lifecycle states into play or pause. It also formats its label from the
 * episode index or title plus the total count, and passes its video's end to the listener its
 * owner sets.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import android.content.Context;

import com.baidu.mobads.container.nativecpu.drama.helper.DramaResponse;
import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;
import com.baidu.mobads.container.nativecpu.drama.model.DramaVideo;
import com.style.widget.viewpager2.PageItem;
import com.style.widget.viewpager2.State;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One episode page of the detail pager. A resumed page plays its episode unless it is locked
 * (its video is marked selected); any other state pauses it.
 */
public class PlayletPage extends PageItem {
    /**
     * Shared by every page, so ids are distinct within the process and start at 1.
     */
    private static final AtomicLong NEXT_PAGE_ID = new AtomicLong();

    public interface Listener {
        void onVideoEnd(PlayletPage page);
    }

    private final long pageId = NEXT_PAGE_ID.incrementAndGet();
    private final Context context;
    private final DramaEntry entry;
    private final List<PlayletPage> pages;
    private final boolean showTitle;
    private Listener listener;
    /**
     * Zero leaves the total out of the label.
     */
    private int totalCount;
    private DramaPlayerView playerView;

    private PlayletPage(Context context, DramaEntry entry, List<PlayletPage> pages, boolean showTitle) {
        this.context = context;
        this.entry = entry;
        this.pages = pages;
        this.showTitle = showTitle;
    }

    /**
     * pages is the list the page will stand in; showTitle labels the page with the episode's
     * title instead of its number.
     */
    public static PlayletPage create(Context context, DramaEntry entry, List<PlayletPage> pages,
                                     DramaResponse.DramaSettings settings, boolean showTitle) {
        return new PlayletPage(context, entry, pages, showTitle);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public DramaEntry getEntry() {
        return entry;
    }

    /**
     * The float progress is truncated, so 2.0 and 2.9 both give index 2.
     */
    public int getEpisodeIndex() {
        return (int) entry.getProgress();
    }

    public String getNid() {
        DramaVideo video = entry.getVideo();
        return video != null ? video.getNid() : null;
    }

    public int getPageIndex() {
        // Linear search of the shared list; -1 when the page is not in it.
        return pages.indexOf(this);
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        // Before the first getView the count is only stored.
        if (playerView != null) {
            playerView.showInfo();
        }
    }

    boolean isLocked() {
        DramaVideo video = entry.getVideo();
        return video != null && video.isSelected();
    }

    String getLabel() {
        DramaVideo video = entry.getVideo();
        // Without title mode or a video, the label counts from 1: progress 0 gives 第1集, and with
        // totalCount 30 it reads 第1集 / 共30集.
        String label = showTitle && video != null ? video.getTitle() : "第" + (getEpisodeIndex() + 1) + "集";
        return totalCount > 0 ? label + " / 共" + totalCount + "集" : label;
    }

    DramaPlayerView getView(PlayletHost host) {
        // Built once; later calls return the same view with the host given the first time,
        // ignoring the new host.
        if (playerView == null) {
            playerView = new DramaPlayerView(context, this, host);
        }
        return playerView;
    }

    void onVideoEnd() {
        if (listener != null) {
            listener.onVideoEnd(this);
        }
    }

    @Override
    public long getPageId() {
        return pageId;
    }

    /**
     * 1 for an episode, which the primary holder shows; 0 for anything else.
     */
    @Override
    public int getViewType() {
        return entry.getVideo() != null ? 1 : 0;
    }

    @Override
    protected void onStateChanged(State state) {
        // States that arrive before the first getView are skipped.
        if (playerView == null) {
            return;
        }
        if (state == State.RESUMED) {
            if (!isLocked()) {
                playerView.start();
            }
        } else {
            playerView.pause();
        }
    }
}
