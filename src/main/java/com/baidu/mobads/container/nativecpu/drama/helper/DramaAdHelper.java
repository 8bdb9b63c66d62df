/*
 * Collects the ad instances carried by a DramaResponse's playback list, either as objects or
 * serialized through AdInstanceUtils. Both methods scan the "items" list, not "adItems", and keep
 * only entries typed DRAMA_TYPE_AD, in list order.
 */
package com.baidu.mobads.container.nativecpu.drama.helper;

import com.baidu.mobads.container.XAdInstanceInfoExt;
import com.baidu.mobads.container.nativecpu.core.AdInstanceUtils;
import com.baidu.mobads.container.nativecpu.core.drama.DramaType;
import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;

import java.util.ArrayList;
import java.util.List;

public class DramaAdHelper {
    DramaResponse response;

    public DramaAdHelper(DramaResponse response) {
        this.response = response;
    }

    /**
     * Returns null only without a response; a response with no ad entries gives an empty list.
     * Each added instance is non-null because DramaEntry sets the ad type only after building the
     * instance.
     */
    public List<XAdInstanceInfoExt> getAdInstances() {
        if (response == null) {
            return null;
        }
        List<DramaEntry> items = response.getItems();
        if (items == null) {
            return null;
        }
        List<XAdInstanceInfoExt> adInstances = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            DramaEntry entry = items.get(i);
            if (entry != null && entry.getType() == DramaType.DRAMA_TYPE_AD) {
                adInstances.add(entry.getAdInstance());
            }
        }
        return adInstances;
    }

    /**
     * Same filter as getAdInstances, but yields an empty string where that method yields null.
     */
    public String getAdInstancesJson() {
        if (response == null) {
            return "";
        }
        List<DramaEntry> items = response.getItems();
        if (items == null) {
            return "";
        }
        List<XAdInstanceInfoExt> adInstances = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            DramaEntry entry = items.get(i);
            if (entry != null && entry.getType() == DramaType.DRAMA_TYPE_AD) {
                adInstances.add(entry.getAdInstance());
            }
        }
        return AdInstanceUtils.toJson(adInstances);
    }

    public DramaResponse getResponse() {
        return response;
    }
}
