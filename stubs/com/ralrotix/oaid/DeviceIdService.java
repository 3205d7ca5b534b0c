package com.ralrotix.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Plain stand-in for the device-id (OAID) SDK, which is not rebuilt here. It answers one stable id
 * per device, made from the Android id, as the OAID, and no VAID or AAID, on the main thread.
 */
public final class DeviceIdService {
    private static boolean initialized;

    private DeviceIdService() {
    }

    public interface Listener {
        void onIds(String oaid, String vaid, String aaid);

        void onUnsupported();
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void requestIds(Context context, final Listener listener) {
        final boolean ready = initialized;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String oaid = UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8)).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    listener.onIds(oaid, "", "");
                } else {
                    listener.onUnsupported();
                }
            }
        });
    }
}
