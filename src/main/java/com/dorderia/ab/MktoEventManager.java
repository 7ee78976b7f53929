package com.dorderia.ab;

import android.content.Context;

import app.net.SdkUtils;

import com.dorderia.Dorderia;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the user's reactions to campaigns (a tapped push, a tapped in-app message) as events and
 * hands them to the backend.
 */
public class MktoEventManager {
    private static MktoEventManager manager;

    private final MktoDataManager dataManager;

    private MktoEventManager(MktoDataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * The first call needs a context (or an already created data manager); later calls may pass
     * null.
     */
    public static synchronized MktoEventManager getManager(Context context) {
        if (manager == null) {
            MktoDataManager dataManager = MktoDataManager.getSharedInstance(context);
            if (dataManager == null) {
                throw new IllegalStateException("Dorderia SDK not initialized");
            }
            manager = new MktoEventManager(dataManager);
        }
        return manager;
    }

    private void record(String type, String campaignId) {
        try {
            JSONObject event = new JSONObject();
            event.put("type", type);
            event.put("campaignId", campaignId);
            dataManager.addEvent(event);
        } catch (JSONException e) {
            SdkUtils.logError(e.getMessage());
        }
        Dorderia.reportAll();
    }

    public void pushTapped(Long campaignId) {
        record("push_tapped", String.valueOf(campaignId));
    }

    public void inAppTapped(String campaignId) {
        record("inapp_tapped", campaignId);
    }
}
