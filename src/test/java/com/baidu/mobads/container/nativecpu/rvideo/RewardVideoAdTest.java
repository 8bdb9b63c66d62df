/*
 * Checks RewardVideoAd and RewardVideoEventListener against the RewardAdObject test stub: the
 * parameters a load-and-show hands to the ad, and how event names sent by the ad reach a
 * RewardVideoListener. Recorder appends one label per callback, so tests compare the exact order
 * of events.
 */
package com.baidu.mobads.container.nativecpu.rvideo;

import static org.junit.Assert.assertEquals;

import com.baidu.mobads.container.nativecpu.core.drama.CpuAdConfig;
import com.baidu.mobads.sdk.api.RewardAdObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {

    static class Recorder implements RewardVideoAd.RewardVideoListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdStarted() {
            events.add("started");
        }

        @Override
        public void onAdStopped() {
            events.add("stopped");
        }

        @Override
        public void onRewardVerify() {
            events.add("reward");
        }
    }

    @Test
    public void loadAndShowHandsTheAdItsParamsAndOnlyTheTestSendsTheReward() throws Exception {
        // CpuAdConfig is written as a lambda, so here it is a single-method interface whose value
        // "app-9" must show up as appid.
        CpuAdConfig config = () -> "app-9";
        RewardVideoAd videoAd = new RewardVideoAd(config);
        Recorder recorder = new Recorder();
        videoAd.setListener(recorder);
        // Loading and showing happen in this one call: the ad is shown once and started is the
        // only event before the test sends any.
        videoAd.loadAndShow("[{\"title\":\"a\"}]");

        RewardAdObject ad = RewardAdObject.last;
        assertEquals("rvideo", ad.baseParams.getString("prod"));
        assertEquals("rvideo", ad.requestParams.getString("prod"));
        assertEquals("cpu_drama_rvideo", ad.requestParams.getString("apid"));
        assertEquals("app-9", ad.requestParams.getString("appid"));
        assertEquals("1", ad.requestParams.getString("n"));
        assertEquals(8000, ad.adParams.getInt("timeout"));
        assertEquals("[{\"title\":\"a\"}]", ad.adInstances);
        assertEquals(1, ad.shown);
        assertEquals("[started]", recorder.events.toString());

        // rewardVerify and AdStopped reach the listener as reward and stopped, in the order sent.
        ad.send("rewardVerify");
        ad.send("AdStopped");
        assertEquals("[started, reward, stopped]", recorder.events.toString());
    }

    @Test
    public void unknownOrNullEventsAndANullListenerAreIgnored() {
        Recorder recorder = new Recorder();
        // A null first argument, a null event, an unknown name, an empty name and a listener with
        // no recorder must each record nothing and not throw.
        RewardVideoEventListener listener = new RewardVideoEventListener(null, recorder);
        listener.run(null);
        listener.run(() -> "Other");
        listener.run(() -> "");
        new RewardVideoEventListener(null, null).run(() -> "rewardVerify");
        assertEquals(0, recorder.events.size());
    }
}
