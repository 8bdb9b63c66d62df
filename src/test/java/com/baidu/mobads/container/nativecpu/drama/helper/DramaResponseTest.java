/*
 * Feeds hand-built JSON to DramaResponse and checks how entries, ads, the current video and
 * settings are parsed, and how the four helpers DramaItemsHelper, DramaActionHelper, DramaAdHelper
 * and DramaFirstAdHelper read the parsed response. The second half covers bad input: text that is
 * not JSON must throw JSONException, wrong-shaped or missing fields fall back to defaults, and
 * each helper built with null answers with null, zero, an empty string or default settings.
 */
package com.baidu.mobads.container.nativecpu.drama.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.baidu.mobads.container.XAdInstanceInfoExt;
import com.baidu.mobads.container.nativecpu.core.AdInstanceUtils;
import com.baidu.mobads.container.nativecpu.core.drama.DramaType;
import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DramaResponseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds one item in the wire shape: a type string plus data holding the payload as an encoded
     * JSON string rather than a nested object, so the response has to parse data a second time.
     */
    static JSONObject item(String type, JSONObject data) throws JSONException {
        return new JSONObject().put("type", type).put("data", data.toString());
    }

    @Test
    public void parsesEveryKindOfEntryAndTheHelpersReadThem() throws Exception {
        JSONObject ad = new JSONObject().put("title", "Ad one").put("w", 1280).put("h", 720)
                .put("privacy_link", "http://p").put("permission_link", "http://q");
        // The items array holds six elements, including the bare number 7; the asserted size of
        // five shows that element is dropped while the others keep their order, so index 1 is the
        // collection and index 4 the second ad.
        JSONObject json = new JSONObject()
                .put("items", new JSONArray()
                        .put(item("ad", ad))
                        .put(7)
                        .put(item("playletCol", new JSONObject().put("colNid", "c1")
                                .put("colTitle", "Col").put("colWidth", 720).put("colHeight", 1280)
                                .put("id", "v1").put("numOfEpisode", 3)))
                        .put(item("playletSelectionVideo", new JSONObject().put("id", "s1").put("numOfEpisode", 2)))
                        .put(item("playletDrawVideo", new JSONObject().put("id", "d1")))
                        .put(item("ad", new JSONObject().put("title", "Ad \"two\""))))
                .put("adItems", new JSONArray().put(item("ad", new JSONObject().put("title", "First"))))
                .put("contentInfo", item("playletDrawVideo", new JSONObject().put("id", "now")))
                .put("actionParams", new JSONObject().put("showExitAds", 0).put("unlockCount", 3))
                .put("stayOnDC", "http://stay").put("showDC", "http://show");

        DramaResponse response = new DramaResponse(context, json.toString());

        List<DramaEntry> items = response.getItems();
        assertEquals(5, items.size());
        assertEquals(DramaType.DRAMA_TYPE_AD, items.get(0).getType());
        assertEquals("Ad one", items.get(0).getAdInstance().getTitle());
        assertEquals(1280, items.get(0).getAdInstance().getMainMaterialWidth());
        assertEquals("http://p", items.get(0).getAdInstance().getPrivacyLink());
        // A playletCol item becomes a content entry holding a collection; with numOfEpisode 3 its
        // video reports episode index 2, one less than the number given.
        assertEquals(DramaType.DRAMA_TYPE_CONTENT, items.get(1).getType());
        assertEquals("c1", items.get(1).getCollection().getNid());
        assertEquals("v1", items.get(1).getCollection().getVideo().getId());
        assertEquals(2, items.get(1).getCollection().getVideo().getEpisodeIndex());
        // The selection video, given numOfEpisode 2, is expected to report a progress of exactly
        // 1.0.
        assertEquals(DramaType.DRAMA_TYPE_VIDEO, items.get(2).getType());
        assertEquals(1f, items.get(2).getProgress(), 0f);
        assertEquals("d1", items.get(3).getVideo().getId());

        // contentInfo, not the items list, supplies the current video, and actionParams supplies
        // the settings read through DramaActionHelper.
        assertEquals(5, new DramaItemsHelper(response).getItemCount());
        DramaActionHelper action = new DramaActionHelper(response);
        assertEquals("now", action.getCurrentVideo().getId());
        assertEquals(0, action.getSettings().getShowExitAds());
        assertEquals(3, action.getSettings().getUnlockCount());

        // Only the two items of type ad count; the JSON form must reproduce the first ad object
        // exactly, including w, h and both links, and keep the escaped quotes of the second title.
        DramaAdHelper adHelper = new DramaAdHelper(response);
        assertEquals(2, adHelper.getAdInstances().size());
        JSONArray adsJson = new JSONArray(adHelper.getAdInstancesJson());
        assertEquals(2, adsJson.length());
        assertEquals(ad.toString(), adsJson.getJSONObject(0).toString());
        assertEquals("Ad \"two\"", adsJson.getJSONObject(1).getString("title"));

        // DramaFirstAdHelper reads from adItems rather than items, so it returns "First" and not
        // "Ad one".
        DramaFirstAdHelper first = new DramaFirstAdHelper(response);
        assertEquals("First", first.getFirstAdInstance().getTitle());
        assertEquals("First", new JSONObject(first.getFirstAdInstanceJson()).getString("title"));
    }

    @Test
    public void invalidTopLevelJsonThrows() {
        try {
            new DramaResponse(context, "not json");
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void missingPartsGiveDefaultsAndHelpersCopeWithNoResponse() throws Exception {
        // items is an object instead of an array, which yields an empty list, and an adItems entry
        // of the unknown type "x" is kept with a null type. Missing settings fall back to
        // videoCountLock 5 and showExitAds 1, and with no ad of type ad the first-ad helper gives
        // null and an empty JSON string.
        DramaResponse response = new DramaResponse(context, "{\"items\":{},\"adItems\":[{\"type\":\"x\",\"data\":\"{}\"}]}");
        assertTrue(response.getItems().isEmpty());
        assertNull(response.getAdItems().get(0).getType());
        assertEquals(5, response.getSettings().getVideoCountLock());
        assertEquals(1, response.getSettings().getShowExitAds());
        assertNull(new DramaFirstAdHelper(response).getFirstAdInstance());
        assertEquals("", new DramaFirstAdHelper(response).getFirstAdInstanceJson());

        // Helpers built without a response give no current video, an unlock count of 1, a null ad
        // list with an empty JSON string, and zero items.
        assertNull(new DramaActionHelper(null).getCurrentVideo());
        assertEquals(1, new DramaActionHelper(null).getSettings().getUnlockCount());
        assertNull(new DramaAdHelper(null).getAdInstances());
        assertEquals("", new DramaAdHelper(null).getAdInstancesJson());
        assertEquals(0, new DramaItemsHelper(null).getItemCount());
        // A null element in the list is written as JSON null rather than skipped.
        assertEquals("[null]", AdInstanceUtils.toJson(Collections.<XAdInstanceInfoExt>singletonList(null)));
    }
}
