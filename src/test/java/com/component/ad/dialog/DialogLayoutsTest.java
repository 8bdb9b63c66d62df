package com.component.ad.dialog;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogLayoutsTest {

    @Test
    public void everyLayoutParsesWithItsDialogId() throws Exception {
        DialogLayouts layouts = new DialogLayouts();
        String[] json = {layouts.getAdDialogLayout0(), layouts.getAdDialogLayout1(),
                layouts.getAdDialogLayout2(), layouts.getAdDialogLayout3(),
                layouts.getAdDialogLayout4(), layouts.getAdDialogLayout5(),
                layouts.getPauseDialogLayout0()};
        String[] ids = {"dl_dialog_0", "dl_dialog_1", "dl_dialog_2", "dl_dialog_3", "dl_dialog_4",
                "dl_dialog_5", "dl_pause_dialog_0"};
        for (int i = 0; i < json.length; i++) {
            assertEquals(ids[i], new JSONObject(json[i]).getString("id"));
        }
    }

    @Test
    public void aTapOnTheAdPanelDoesNotReachTheBackdropCancel() throws Exception {
        DialogLayouts layouts = new DialogLayouts();
        String[] json = {layouts.getAdDialogLayout0(), layouts.getAdDialogLayout1(),
                layouts.getAdDialogLayout2(), layouts.getAdDialogLayout4(),
                layouts.getAdDialogLayout5()};
        for (String layout : json) {
            JSONObject backdrop = new JSONObject(layout);
            JSONObject panel = backdrop.getJSONArray("child_view").getJSONObject(0);
            assertEquals("cancel", backdrop.getString("click"));
            assertEquals(backdrop.getString("id"), "no", panel.optString("click"));
        }
    }
}
