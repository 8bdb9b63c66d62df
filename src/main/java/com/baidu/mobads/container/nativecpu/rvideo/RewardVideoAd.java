/*
 * Configures a reward video ad for the drama feature under the fixed product name "rvideo" and
 * slot id "cpu_drama_rvideo", supplying the ad, base and request parameters that RewardVideoBase
 * asks for. Callers can register a RewardVideoListener and call loadAndShow with serialized ad
 * instances.
 */
package com.baidu.mobads.container.nativecpu.rvideo;

import com.baidu.mobads.container.nativecpu.core.drama.CpuAdConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoAd extends RewardVideoBase {

    private static final String prodName = "rvideo";

    private static final String apid = "cpu_drama_rvideo";

    /**
     * Callback set fed by RewardVideoEventListener, one method per event name registered in
     * setListener.
     */
    public interface RewardVideoListener {

        void onAdStarted();

        void onAdStopped();

        void onRewardVerify();
    }

    public RewardVideoAd(CpuAdConfig cpuAdConfig) {
        super(cpuAdConfig);
    }


    @Override
    protected String getProd() {
        return prodName;
    }

    public void setListener(RewardVideoListener listener) {
        // One adapter serves all three events; the names must match those RewardVideoEventListener
        // compares against, or the callbacks never fire.
        final RewardVideoEventListener outerListener = new RewardVideoEventListener(this, listener);
        ad.addEventListener("AdStarted", outerListener);
        ad.addEventListener("AdStopped", outerListener);
        ad.addEventListener("rewardVerify", outerListener);
    }

    /**
     * Shows right after loading, and only if the ad object exists afterwards.
     */
    public void loadAndShow(String adInstancesJson) {
        load(adInstancesJson);
        if (ad != null) {
            ad.showAd();
        }
    }

    @Override
    protected JSONObject buildAdParams() {
        JSONObject adParams = new JSONObject();
        try {
            // 是否使用SurfaceView展示激励视频
            adParams.put("useSurfaceView", false);
            adParams.put("downloadConfirmPolicy", 3);
            adParams.put("timeout", 8000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return adParams;
    }

    @Override
    protected JSONObject buildBaseParams() {
        JSONObject baseParams = new JSONObject();
        try {
            baseParams.put("prod", prodName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseParams;
    }

    @Override
    protected JSONObject buildRequestParams() {
        // "n" is sent as the string "1"; appId is inherited from RewardVideoBase.
        JSONObject params = new JSONObject();
        try {
            params.put("prod", prodName);
            params.put("apid", apid);
            params.put("appid", appId);
            params.put("n", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

}
