/*
 * Exercises PlayletDetailPresenter hosted in ProxyActivity against DramaStubServer: episode paging
 * and the loading overlay, locking and reward unlock, what happens when an episode ends, exit ads
 * on back, and stay reporting. Each test builds an SdkApi on the stub server's base URL and clears
 * RewardAdObject.last, so only reward ads created in that test are seen. open builds the presenter
 * from a collection or from intent extras and sets up the activity; swipeUp drives the pager,
 * while player and videoState read an episode's player view and its shadowed VideoView state.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.pump;
import static testutil.Ui.settle;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.container.activity.ProxyActivity;
import com.baidu.mobads.container.nativecpu.drama.model.PlayletCollection;
import com.baidu.mobads.container.nativecpu.feed.drama.SdkApi;
import com.baidu.mobads.container.util.SPUtils;
import com.baidu.mobads.sdk.api.RewardAdObject;
import com.style.widget.viewpager2.State;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import stub.DramaStubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PlayletDetailPresenterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DramaStubServer server;
    private SdkApi sdkApi;
    private PlayletDetailPresenter presenter;
    private ActivityController<ProxyActivity> controller;

    @Before
    public void start() throws Exception {
        server = new DramaStubServer(0);
        sdkApi = new SdkApi(app, server.getBaseUrl(), "test-app", "test");
        // last is static, so without this reset an ad left by an earlier test could satisfy the
        // checks below.
        RewardAdObject.last = null;
    }

    @After
    public void stop() {
        server.stop();
    }

    private PlayletCollection collection(String id, String title) throws Exception {
        // A one-episode collection whose id and nid are the collection id plus "-e1" and whose
        // play URL points at the stub server's video path.
        return new PlayletCollection(new JSONObject().put("colNid", id).put("colTitle", title)
                .put("colRepresent", 1).put("id", id + "-e1").put("nid", id + "-e1").put("numOfEpisode", 1)
                .put("playUrl", server.getBaseUrl() + "/video/" + id + "-e1.mp4"));
    }

    private void open(PlayletCollection collection, String id, String videoId) {
        presenter = new PlayletDetailPresenter(sdkApi, collection);
        // Tests pass null for both ids when they give a collection, and a null collection when
        // they open from these extras.
        Intent intent = ProxyActivity.newIntent(app, presenter).putExtra("dramaContentId", id)
                .putExtra("dramaSubVideoId", videoId).putExtra("dramaRepresent", 1);
        controller = Robolectric.buildActivity(ProxyActivity.class, intent).setup();
    }

    private void swipeUp() {
        View pager = presenter.pager.getInstance();
        long now = SystemClock.uptimeMillis();
        // A fast upward swipe from y 1500 to y 300 within 50 ms, used to move to the next episode.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 500, 300, 0));
    }

    private DramaPlayerView player(int index) {
        return presenter.pageList.get(index).getView(null);
    }

    private int videoState(int index) {
        return shadowOf(player(index).videoView).getCurrentVideoState();
    }

    @Test
    public void openingShowsTheLaunchEpisodeThenTheEpisodesInOrderAndTheOverlayFollowsRequests() throws Exception {
        // The launch episode is expected as the first and current page before any load finishes;
        // pump then waits for three pages, the drama info and the title. The pager is the root's
        // first child with the title's container drawn above it, and the info line reads episode 1
        // of 8.
        open(collection("d1", "Red Dawn"), null, null);
        ViewGroup root = (ViewGroup) presenter.pager.getInstance().getParent();
        assertSame(presenter.pager.getInstance(), root.getChildAt(0));
        assertSame(presenter.titleView.getParent(), root.getChildAt(1));
        assertEquals("d1-e1", presenter.pageList.get(0).getNid());
        assertSame(presenter.pageList.get(0), presenter.currentPage);
        assertTrue(pump(() -> presenter.pageList.size() == 3 && presenter.dramaInfo != null
                && "Red Dawn".contentEquals(presenter.titleView.getText())));
        for (int i = 0; i < 3; i++) {
            assertEquals("d1-e" + (i + 1), presenter.pageList.get(i).getNid());
        }
        assertEquals("第1集 / 共8集", player(0).infoView.getText().toString());

        // Swiping up from the last loaded page requests more: the loading overlay shows, then
        // hides once e4 to e6 arrive and e4 becomes current.
        presenter.pager.setCurrentItem(2);
        swipeUp();
        assertEquals(View.VISIBLE, presenter.loadingOverlay.getVisibility());
        assertTrue(pump(() -> presenter.loadingOverlay.getVisibility() == View.GONE));
        assertTrue(pump(() -> "d1-e4".equals(presenter.currentPage.getNid())));
        assertEquals(6, presenter.pageList.size());

        // Page 5 (e6) is locked and opens the unlock dialog; with the server stopped the next
        // swipe shows and hides the overlay but leaves six pages.
        presenter.pager.setCurrentItem(5);
        assertNotNull(presenter.unlockDialog);
        server.stop();
        swipeUp();
        assertEquals(View.VISIBLE, presenter.loadingOverlay.getVisibility());
        assertTrue(pump(() -> presenter.loadingOverlay.getVisibility() == View.GONE));
        assertEquals(6, presenter.pageList.size());
    }

    @Test
    public void earlierEpisodesInsertedBeforeTheLaunchEpisodeKeepItShown() throws Exception {
        // Launching at episode 3 inserts the two earlier episodes ahead of it, giving five pages
        // with e1 first while e3 stays current; the next swipe reaches e4.
        PlayletCollection third = new PlayletCollection(new JSONObject().put("colNid", "d1")
                .put("colRepresent", 3).put("id", "d1-e3").put("nid", "d1-e3").put("numOfEpisode", 3)
                .put("playUrl", server.getBaseUrl() + "/video/d1-e3.mp4"));
        open(third, null, null);
        assertTrue(pump(() -> presenter.pageList.size() == 5));
        assertEquals("d1-e1", presenter.pageList.get(0).getNid());
        assertEquals("d1-e3", presenter.currentPage.getNid());
        swipeUp();
        assertEquals("d1-e4", presenter.currentPage.getNid());
    }

    @Test
    public void aLockBelowFiveHoldsFromTheStart() throws Exception {
        // With videoCountLock 2 instead of the default 5, the lock applies from the first load:
        // page 1 (e2) is open and page 2 (e3) locked.
        server.catalogue.getJSONObject("dramas").getJSONObject("d1").getJSONObject("settings").put("videoCountLock", 2);
        open(collection("d1", "Red Dawn"), null, null);
        assertTrue(pump(() -> presenter.pageList.size() == 3));
        assertFalse(presenter.pageList.get(1).isLocked());
        assertTrue(presenter.pageList.get(2).isLocked());
    }

    @Test
    public void theIntentExtrasOpenTheDramaWithoutACollection() throws Exception {
        // Without a collection, the drama id d2 and video id d2-e1 from the extras are enough to
        // load three pages and the Blue River title.
        open(null, "d2", "d2-e1");
        assertTrue(pump(() -> presenter.pageList.size() == 3 && "Blue River".contentEquals(presenter.titleView.getText())));
        assertEquals("d2-e1", presenter.currentPage.getNid());
    }

    @Test
    public void watchingResumesTheSelectedPageAndTheEndViewOffersReplay() throws Exception {
        open(collection("d1", "Red Dawn"), null, null);
        assertTrue(pump(() -> presenter.pageList.size() == 3 && presenter.playletConfig != null));
        // Only the selected page is resumed and playing; page 0 drops below STARTED and its video
        // pauses.
        presenter.pager.setCurrentItem(1);
        assertEquals(State.RESUMED, presenter.pageList.get(1).getLifecycle().getCurrentState());
        assertFalse(presenter.pageList.get(0).getLifecycle().getCurrentState().isAtLeast(State.STARTED));
        assertEquals(ShadowVideoView.START, videoState(1));
        assertEquals(ShadowVideoView.PAUSE, videoState(0));

        // When e2 completes its end view shows and, for d1, the presenter moves on to e3; tapping
        // the end view's first child then hides it and restarts e2.
        shadowOf(player(1).videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, player(1).endView.getVisibility());
        assertTrue(pump(() -> "d1-e3".equals(presenter.currentPage.getNid())));
        player(1).endView.getChildAt(0).performClick();
        assertEquals(View.GONE, player(1).endView.getVisibility());
        assertEquals(ShadowVideoView.START, videoState(1));
    }

    @Test
    public void withAutoplayOffTheEndedEpisodeStays() throws Exception {
        // For d2, completion leaves e1 current with its end view visible; moving away and back
        // hides the end view and starts playback again.
        open(collection("d2", "Blue River"), null, null);
        assertTrue(pump(() -> presenter.pageList.size() == 3 && presenter.playletConfig != null));
        shadowOf(player(0).videoView).getOnCompletionListener().onCompletion(null);
        settle();
        assertEquals("d2-e1", presenter.currentPage.getNid());
        assertEquals(View.VISIBLE, player(0).endView.getVisibility());
        presenter.pager.setCurrentItem(1);
        presenter.pager.setCurrentItem(0);
        assertEquals(View.GONE, player(0).endView.getVisibility());
        assertEquals(ShadowVideoView.START, videoState(0));
    }

    @Test
    public void onlyTheRewardUnlocksALockedEpisode() throws Exception {
        // Opening at d1-e6 loads eight pages; page 5 is locked, so it stays STARTED without
        // playing and shows the unlock dialog.
        open(null, "d1", "d1-e6");
        assertTrue(pump(() -> presenter.pageList.size() == 8 && presenter.playletConfig != null));
        presenter.pager.setCurrentItem(5);
        assertNotNull(presenter.unlockDialog);
        assertEquals(State.STARTED, presenter.pageList.get(5).getLifecycle().getCurrentState());
        assertNotEquals(ShadowVideoView.START, videoState(5));

        ((AlertDialog) presenter.unlockDialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting loads and shows one reward video holding the Reward Video Ad and closes the
        // dialog, but stores no lock for d1 and does not start playback until the reward is
        // verified.
        assertTrue(pump(() -> RewardAdObject.last != null && RewardAdObject.last.shown == 1));
        assertTrue(RewardAdObject.last.adInstances.contains("Reward Video Ad"));
        assertNull(presenter.unlockDialog);
        assertEquals(-1, new SPUtils(app, "cpu_drama_file").getInt("d1", -1));
        assertNotEquals(ShadowVideoView.START, videoState(5));

        // rewardVerify stores 7 as d1's lock, sends a stats report with event 316, plays page 5
        // and unlocks page 6.
        RewardAdObject.last.send("rewardVerify");
        assertEquals(7, new SPUtils(app, "cpu_drama_file").getInt("d1", -1));
        String stats = server.awaitReport("/stats");
        assertTrue(stats, stats.contains("eventId=316") && stats.contains("subtype=rewardVerify")
                && stats.contains("content_nid=d1"));
        assertEquals(ShadowVideoView.START, videoState(5));
        assertFalse(presenter.pageList.get(6).isLocked());

        // Page 7 is locked again; declining closes every dialog and leaves the page RESUMED but
        // not playing.
        presenter.pager.setCurrentItem(7);
        assertNotNull(presenter.unlockDialog);
        ((AlertDialog) presenter.unlockDialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(presenter.openDialogs.isEmpty());
        assertEquals(State.RESUMED, presenter.pageList.get(7).getLifecycle().getCurrentState());
        assertNotEquals(ShadowVideoView.START, videoState(7));
    }

    @Test
    public void backFinishesWithoutExitAdsOrShowsTheExitAdOnce() throws Exception {
        // d2 has no exit ads, so back finishes at once.
        open(collection("d2", "Blue River"), null, null);
        assertTrue(pump(() -> presenter.playletConfig != null));
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());

        // For d1 the exit info arrives first; tapping the first child of the title's container
        // shows the Exit Screen Ad once instead of finishing, and only the next back finishes.
        open(collection("d1", "Red Dawn"), null, null);
        assertTrue(pump(() -> presenter.pendingExitInfo != null));
        ((ViewGroup) presenter.titleView.getParent()).getChildAt(0).performClick();
        assertTrue(RewardAdObject.last.adInstances.contains("Exit Screen Ad"));
        assertEquals(1, RewardAdObject.last.shown);
        assertFalse(controller.get().isFinishing());
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void backFinishesWhenTheServerHasNoExitAd() throws Exception {
        // With the exit placement removed from the catalogue, back still finishes once the config
        // is loaded and no reward ad is created.
        server.catalogue.getJSONObject("placements").remove("DETAIL_PLAYLET_EXIT_INSERT_SCREEN");
        open(collection("d1", "Red Dawn"), null, null);
        assertTrue(pump(() -> presenter.playletConfig != null));
        settle();
        controller.get().onBackPressed();
        assertTrue(pump(() -> controller.get().isFinishing()));
        assertNull(RewardAdObject.last);
    }

    @Test
    public void pausingSendsTheStayTimeOnce() throws Exception {
        // Pausing the activity sends one stay report for page d1; a second direct onPause must add
        // none, and the "/dc/stay" prefix counts stay reports for any page.
        open(collection("d1", "Red Dawn"), null, null);
        assertTrue(pump(() -> presenter.playTimeReporter != null));
        controller.pause();
        String stay = server.awaitReport("/dc/stay?page=d1");
        assertNotNull(stay);
        presenter.onPause();
        settle();
        assertEquals(1, server.reports.stream().filter(r -> r.startsWith("/dc/stay")).count());
    }
}
