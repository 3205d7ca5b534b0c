/*
 * Turns screen-on and screen-off broadcasts into EventBus MessageEvents with codes 102 and 101,
 * which MainActivity.setSound receives. Nothing is posted while AppUtils reports the app as in the
 * background.
 */
package com.ralrotix.commonproject.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrotix.base.event.MessageEvent;
import com.ralrotix.base.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class ScreenStatusReceiver extends BroadcastReceiver {
    /**
     * These strings match the Intent.ACTION_SCREEN_ON and ACTION_SCREEN_OFF actions that
     * MainActivity registers this receiver for.
     */
    String screenOnAction = "android.intent.action.SCREEN_ON";
    String screenOffAction = "android.intent.action.SCREEN_OFF";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppUtils.isBackground(context)) {
            // 屏幕点亮发送102，熄灭发送101
            if (screenOnAction.equals(intent.getAction())) {
                EventBus.getDefault().post(new MessageEvent(102));
            } else if (screenOffAction.equals(intent.getAction())) {
                EventBus.getDefault().post(new MessageEvent(101));

            }
        }
    }
}
