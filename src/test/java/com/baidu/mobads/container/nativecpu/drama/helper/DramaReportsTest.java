/*
 * Checks the reporting side effects of DramaResponse under Robolectric against a local
 * DramaStubServer: show and stay reports reach the server, empty or missing report URLs send
 * nothing, the baidu id is saved to shared preferences only when non-empty, and DramaSettings
 * moves its video count lock as traced below. A new stub server is made before each test and
 * stopped after it, so every test counts reports from an empty server.
 */
package com.baidu.mobads.container.nativecpu.drama.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mobads.container.nativecpu.stats.BaiduIdStore;
import com.baidu.mobads.container.util.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.DramaStubServer;

@RunWith(RobolectricTestRunner.class)
public class DramaReportsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DramaStubServer server;

    @Before
    public void start() throws Exception {
        // The base URL is read back from the server through getBaseUrl, so no test relies on a
        // fixed address.
        server = new DramaStubServer(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showAndStayReportsReachTheServer() throws Exception {
        String base = server.getBaseUrl();
        DramaResponse response = new DramaResponse(context, new JSONObject()
                .put("showDC", base + "/dc/pageshow?page=p").put("stayOnDC", base + "/dc/stay?page=p")
                .toString());
        // The stay report is expected to carry its two arguments as query parameters: "100"
        // becomes pvid=100 and "250" becomes hittag=250.
        response.getDcStats().triggerShow();
        response.getDcStats().reportStay("100", "250");

        assertNotNull(server.awaitReport("/dc/pageshow?page=p"));
        String stay = server.awaitReport("/dc/stay?page=p");
        assertTrue(stay, stay.contains("pvid=100") && stay.contains("hittag=250"));
    }

    @Test
    public void emptyUrlsSendNothing() throws Exception {
        DramaResponse empty = new DramaResponse(context, "{\"showDC\":\"\",\"stayOnDC\":\"\"}");
        empty.getDcStats().triggerShow();
        empty.getDcStats().reportStay("1", "2");
        new DramaResponse.DramaDcStats(null).reportStay("1", "2");
        // A marker report is sent last and awaited, and the sleep leaves extra time for any late
        // request; a total of exactly one recorded report then shows that the three earlier cases
        // sent nothing.
        new DramaResponse(context, new JSONObject().put("showDC", server.getBaseUrl() + "/dc/marker")
                .toString()).getDcStats().triggerShow();

        assertNotNull(server.awaitReport("/dc/marker"));
        Thread.sleep(200);
        assertEquals(1, server.reports.size());
    }

    @Test
    public void baiduIdIsSavedOnlyWhenGiven() throws Exception {
        SharedPreferences store = context.getSharedPreferences(BaiduIdStore.FILE_NAME, Context.MODE_PRIVATE);
        // A non-empty baiduid is stored, and the empty one that follows must leave the stored
        // "id-1" in place.
        new DramaResponse(context, "{\"baiduid\":\"id-1\"}");
        assertEquals("id-1", store.getString(BaiduIdStore.KEY, null));
        new DramaResponse(context, "{\"baiduid\":\"\"}");
        assertEquals("id-1", store.getString(BaiduIdStore.KEY, null));
    }

    @Test
    public void videoCountLockMovesOneStepAtTheNextEpisodeOnly() throws Exception {
        // Worked case as asserted: starting from a lock of 5, episode 8 leaves it at 5, while
        // episode 6 raises it to 6 and stores 6 under "nid" in the "cpu_drama_file" preferences.
        // Settings built from null, asked about episode 3, then end at that stored 6.
        DramaResponse.DramaSettings settings = new DramaResponse.DramaSettings(
                new JSONObject().put("videoCountLock", 5));
        settings.updateVideoCountLock(context, "nid", 8);
        assertEquals(5, settings.getVideoCountLock());
        settings.updateVideoCountLock(context, "nid", 6);
        assertEquals(6, settings.getVideoCountLock());
        assertEquals(6, new SPUtils(context, "cpu_drama_file").getInt("nid", 0));

        DramaResponse.DramaSettings fresh = new DramaResponse.DramaSettings(null);
        fresh.updateVideoCountLock(context, "nid", 3);
        assertEquals(6, fresh.getVideoCountLock());
    }
}
