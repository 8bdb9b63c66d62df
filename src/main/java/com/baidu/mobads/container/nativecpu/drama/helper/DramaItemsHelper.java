/*
 * Exposes a DramaResponse's playback items and their count, tolerating a null response.
 */
package com.baidu.mobads.container.nativecpu.drama.helper;

import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;

import java.util.List;

public class DramaItemsHelper {
    DramaResponse response;

    public DramaItemsHelper(DramaResponse response) {
        this.response = response;
    }

    public List<DramaEntry> getItems() {
        return response != null ? response.getItems() : null;
    }

    /**
     * DramaResponse builds its items list up front and never reassigns it, so only the response
     * itself needs a null guard.
     */
    public int getItemCount() {
        return response != null ? response.getItems().size() : 0;
    }

    public DramaResponse getResponse() {
        return response;
    }
}
