package com.ralrotix.base.utils;

import android.content.Context;

import com.ralrotix.oaid.DeviceIdService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the device-id service for the advertising ids and hands them on as JSON with the keys
 * oaid, vaid and aaid, or reports that there are none.
 */
public class MiitHelper {
    private final AppIdsUpdater updater;

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        DeviceIdService.requestIds(context, new DeviceIdService.Listener() {
            @Override
            public void onIds(String oaid, String vaid, String aaid) {
                JSONObject ids = new JSONObject();
                try {
                    ids.put("oaid", oaid);
                    ids.put("vaid", vaid);
                    ids.put("aaid", aaid);
                } catch (JSONException e) {
                    updater.OnFail();
                    return;
                }
                updater.OnIdsAvalid(ids.toString());
            }

            @Override
            public void onUnsupported() {
                updater.OnFail();
            }
        });
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);

        void OnFail();
    }
}
