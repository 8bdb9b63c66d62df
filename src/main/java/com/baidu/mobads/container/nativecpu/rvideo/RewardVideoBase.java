package com.baidu.mobads.container.nativecpu.rvideo;

import com.baidu.mobads.container.nativecpu.core.drama.CpuAdConfig;
import com.baidu.mobads.sdk.api.RewardAdObject;

import org.json.JSONObject;

/**
 * Holds the loading SDK's reward-video ad and hands it the params a product builds.
 */
public abstract class RewardVideoBase {
    /**
     * Made with the ad, so listeners can be added before load.
     */
    protected final RewardAdObject ad;
    protected final String appId;

    public RewardVideoBase(CpuAdConfig cpuAdConfig) {
        // Without a config the app id is empty.
        this.appId = cpuAdConfig != null ? cpuAdConfig.getAppId() : "";
        this.ad = new RewardAdObject();
    }

    /**
     * adInstancesJson is the ad instances JSON that the server gave for this placement.
     */
    public void load(String adInstancesJson) {
        // The three param sets are built afresh on each load, in the order ad, base, request.
        ad.load(buildAdParams(), buildBaseParams(), buildRequestParams(), adInstancesJson);
    }

    protected abstract String getProd();

    protected abstract JSONObject buildAdParams();

    protected abstract JSONObject buildBaseParams();

    protected abstract JSONObject buildRequestParams();
}
