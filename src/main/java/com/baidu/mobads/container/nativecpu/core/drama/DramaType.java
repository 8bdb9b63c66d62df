package com.baidu.mobads.container.nativecpu.core.drama;

/**
 * What a feed entry holds: an ad, a playlet collection or a video.
 */
public enum DramaType {
    /**
     * Ordinals follow this order, so inserting a constant shifts those after it.
     */
    DRAMA_TYPE_AD,
    DRAMA_TYPE_CONTENT,
    DRAMA_TYPE_VIDEO
}
