package com.ralrotix.base.utils;

import android.content.Context;

import com.ralrotix.oaid.DeviceIdService;

/**
 * Prepares the device-id (OAID) service before ids are asked for.
 */
public final class OaidInit {
    private OaidInit() {
    }

    public static void init(Context context) {
        DeviceIdService.init(context.getApplicationContext());
    }
}
