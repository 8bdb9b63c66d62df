/*
 * Drives the feed screen end to end: FeedActivity is started against a fresh DramaStubServer, and
 * the tests read the card grid, its adapter and the reports the server records. The helpers find
 * views by type or title, count adapter items and simulate a downward drag on the grid; tests wrap
 * pump in assertTrue, so each awaited condition must hold when pump returns, and call settle
 * before counting reports. Covered paths are the first page of cards, load more and refresh, a
 * failed refresh, ads staying with their cards while scrolling, ad click links and the single stay
 * report.
 */
package com.baidu.mobads.container.nativecpu.feed.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.find;
import static testutil.Ui.pump;
import static testutil.Ui.settle;
import static testutil.Ui.showsBitmap;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;

import org.json.JSONArray;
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


import example.FeedActivity;
import stub.DramaStubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CardFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DramaStubServer server;
    private ActivityController<FeedActivity> controller;
    private View root;

    @Before
    public void openFeed() throws Exception {
        server = new DramaStubServer(0);
        Intent intent = new Intent(app, FeedActivity.class)
                .putExtra(FeedActivity.EXTRA_SERVER_URL, server.getBaseUrl());
        controller = Robolectric.buildActivity(FeedActivity.class, intent).setup();
        root = controller.get().getWindow().getDecorView();
        // Each test starts only after at least six entries are in the adapter and the Red Dawn
        // card has a view.
        assertTrue(pump(() -> count() >= 6 && card("Red Dawn") != null));
    }

    @After
    public void stop() {
        server.stop();
    }

    private GridView grid() {
        return find(root, GridView.class).get(0);
    }

    private int count() {
        // Until the grid exists there is no GridView to find, so the count is 0 rather than
        // failing on get(0).
        return find(root, GridView.class).isEmpty() ? 0 : grid().getAdapter().getCount();
    }

    private BaseCardView card(String title) {
        for (BaseCardView card : find(root, BaseCardView.class)) {
            // Matching is exact, and the first card whose title equals the text is returned; null
            // means no such card is on screen.
            if (title.contentEquals(card.titleView.getText())) {
                return card;
            }
        }
        return null;
    }

    private long reports(String prefix) {
        // Counts recorded requests by prefix, so a path such as "/dc/show?nid=d1" counts every
        // repeat report of the same card.
        return server.reports.stream().filter(r -> r.startsWith(prefix)).count();
    }

    private void pull() {
        // A 600 pixel downward drag, from y 100 to y 700, with down, move and up all within 20 ms.
        long now = SystemClock.uptimeMillis();
        grid().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        grid().dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 700, 0));
        grid().dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    @Test
    public void openingTheFeedShowsContentAndAdCards() throws Exception {
        BaseCardView landscape = card("Red Dawn");
        BaseCardView portrait = card("Blue River");
        assertTrue(landscape instanceof LabelCardView);
        assertTrue(pump(() -> showsBitmap(landscape.coverView) && showsBitmap(portrait.coverView)));
        assertTrue(landscape.coverView.getHeight() < landscape.coverView.getWidth());
        assertTrue(portrait.coverView.getHeight() > portrait.coverView.getWidth());
        assertEquals(View.VISIBLE, ((LabelCardView) landscape).tagView.getVisibility());
        assertEquals("Dawn Studio", ((LabelCardView) landscape).tagView.getText().toString());
        assertEquals(View.GONE, ((LabelCardView) portrait).tagView.getVisibility());

        AdCardView ad = (AdCardView) card("Orange Juice Ad");
        assertTrue(pump(() -> showsBitmap(ad.coverView)));
        assertEquals("广告", ad.unionLogoView.getText().toString());
        assertEquals("隐私", ad.privacyView.getText().toString());
        assertEquals("权限", ad.permissionView.getText().toString());
    }

    @Test
    public void loadMoreAppendsRefreshReplacesAndAFailureKeepsTheCards() throws Exception {
        // Selecting position 5 is expected to load one more page, bringing the adapter to 8
        // entries with Golden Sands at position 6.
        grid().setSelection(5);
        assertTrue(pump(() -> count() == 8));
        DramaEntry item = (DramaEntry) grid().getAdapter().getItem(6);
        assertEquals("Golden Sands", item.getCollection().getTitle());
        grid().setSelection(0);
        settle();
        // Scrolling back to the top must not report d1 again, so its count stays at 1.
        assertEquals(1, reports("/dc/show?nid=d1"));

        // After a pull, d1 is reported a second time, showing the list was replaced and its cards
        // shown anew.
        pull();
        assertTrue(pump(() -> reports("/dc/show?nid=d1") == 2));
        settle();
        int shown = count();

        // With the server stopped, the next pull shows the loading view, the second child of the
        // grid's parent, and then hides it; the card count and every cover bitmap must be
        // unchanged.
        server.stop();
        pull();
        View loading = ((android.view.ViewGroup) grid().getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(pump(() -> loading.getVisibility() == View.GONE));
        assertEquals(shown, count());
        assertTrue(find(root, BaseCardView.class).stream().allMatch(card -> showsBitmap(card.coverView)));
    }

    @Test
    public void aCardScrolledAwayAndBackKeepsItsOwnAd() throws Exception {
        // Adds a second ad, adC, copied from feedAd1 with a new title, and redefines the feed as
        // two pages: ten entries with ads at positions 1 and 9, then three more.
        JSONObject ads = server.catalogue.getJSONObject("ads");
        ads.put("adC", new JSONObject(ads.getJSONObject("feedAd1").toString()).put("title", "Lemon Soda Ad"));
        server.catalogue.put("feed", new JSONArray("[[\"d1\", \"ad:feedAd1\", \"d2\", \"d3\", \"d4\","
                + " \"d5\", \"d3\", \"d2\", \"d4\", \"ad:adC\"], [\"d5\", \"d3\", \"d1\"]]"));
        settle();
        // The refresh loads the ten-entry page and scrolling to 4 loads the second page, 13 in
        // all; the grid is then moved back and forth, and the Orange Juice card must still open
        // feedAd1's landing page, not adC's.
        pull();
        assertTrue(pump(() -> count() == 10));
        grid().setSelection(4);
        assertTrue(pump(() -> count() == 13));
        for (int position : new int[] {8, 12, 8, 4, 2, 0}) {
            grid().setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        card("Orange Juice Ad").performClick();
        assertEquals(server.getBaseUrl() + "/landing?ad=feedAd1",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void shownCardsReportOnceAndAdClicksOpenTheirLinks() throws Exception {
        // Each content card on the first page reports its show once. The ad click is awaited on
        // the server, and each tap opens an activity whose data URL is checked in turn: the
        // landing page, the union logo link, then the privacy and permission pages for the same
        // ad.
        settle();
        assertEquals(1, reports("/dc/show?nid=d1"));
        assertEquals(1, reports("/dc/show?nid=d2"));

        AdCardView ad = (AdCardView) card("Orange Juice Ad");
        ad.performClick();
        assertNotNull(server.awaitReport("/dc/adclick?ad=feedAd1"));
        assertEquals(server.getBaseUrl() + "/landing?ad=feedAd1",
                shadowOf(app).getNextStartedActivity().getDataString());
        ad.unionLogoView.performClick();
        assertEquals("http://union.example/", shadowOf(app).getNextStartedActivity().getDataString());
        ad.privacyView.performClick();
        assertEquals(server.getBaseUrl() + "/privacy?ad=feedAd1",
                shadowOf(app).getNextStartedActivity().getDataString());
        ad.permissionView.performClick();
        assertEquals(server.getBaseUrl() + "/permission?ad=feedAd1",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void pausingSendsTheStayTimeOnce() throws Exception {
        // Calling onPause twice on the feed fragment must give exactly one stay report for page
        // feed.
        android.app.Fragment fragment = controller.get().getFragmentManager().getFragments().get(0);
        fragment.onPause();
        String stay = server.awaitReport("/dc/stay?page=feed");
        assertNotNull(stay);
        fragment.onPause();
        settle();
        assertEquals(1, reports("/dc/stay?page=feed"));
    }
}
