/*
 * Read-only view over a possibly null DramaResponse for playback: it exposes the current video
 * from contentInfo, and stats and settings objects that are never null because defaults stand in.
 */
package com.baidu.mobads.container.nativecpu.drama.helper;

import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;
import com.baidu.mobads.container.nativecpu.drama.model.DramaVideo;

public class DramaActionHelper {
    DramaResponse response;

    public DramaActionHelper(DramaResponse response) {
        this.response = response;
    }

    /**
     * Null when the response, its contentInfo, or that entry's video is missing.
     */
    public DramaVideo getCurrentVideo() {
        if (response == null) {
            return null;
        }
        DramaEntry contentInfo = response.getContentInfo();
        if (contentInfo == null) {
            return null;
        }
        return contentInfo.getVideo();
    }

    public DramaResponse.DramaDcStats getDcStats() {
        return response != null ? response.getDcStats() : new DramaResponse.DramaDcStats(null);
    }

    public DramaResponse.DramaSettings getSettings() {
        return response != null ? response.getSettings() : new DramaResponse.DramaSettings(null);
    }

    public DramaResponse getResponse() {
        return response;
    }
}
