package com.baidu.mobads.container.nativecpu.core.drama;

/**
 * The settings an ad request reads from its container.
 */
public interface CpuAdConfig {

    /**
     * The host's app id, read from the container by each request.
     */
    String getAppId();
}
