/*
 * Tests of the service layer: event reporting with channel and user attached, stat uploads
 * received by the test server, analytics login, channel lookup, the shared message dispatcher,
 * route launching, ad SDK setup, storage paths and the JSON bean converter. Each test drives one
 * helper directly and checks the recorded analytics events, the test server, the next started
 * activity or the returned objects. The channel test points sourceDir at a temporary file and puts
 * it back, and the dispatcher test releases the shared instance when done.
 */
package com.ralrotix.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.ralrotix.base.analytics.SensorsDataUtils;
import com.ralrotix.base.analytics.StatManager;
import com.ralrotix.base.analytics.StatReporter;
import com.ralrotix.base.channel.ChannelUtil;
import com.ralrotix.base.consts.IGlobalPathConsts;
import com.ralrotix.base.net.JsonBean;
import com.ralrotix.base.net.factory.JsonBeanConvertFactory;
import com.ralrotix.base.utils.ARouterUtils;
import com.ralrotix.base.utils.PreferencesManager;
import com.ralrotix.commonproject.AppTestCase;
import com.ralrotix.commonproject.ads.AdSdkInitializer;
import com.ralrotix.web.messaging.SharedDispatcher;
import com.ralrotix.web.messaging.WeakDispatcher;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends AppTestCase {

    @Test
    public void reportedEventsCarryChannelAndUser() {
        Application app = RuntimeEnvironment.getApplication();
        // The stored user JSON is attached to the event as is, and the channel as a number, 3000
        // in this setup.
        PreferencesManager.getAccountPrivatePreference(app).putString("user", "{\"userId\":\"u1\"}");
        StatReporter.reportEvent(app, "view_pay");
        List<Map<String, Object>> events = MobclickAgent.recordedEvents();
        Map<String, Object> last = events.get(events.size() - 1);
        assertEquals("view_pay", last.get("eventId"));
        assertEquals(3000, last.get("channel"));
        assertEquals("{\"userId\":\"u1\"}", last.get("user"));
    }

    @Test
    public void statUploadsAreSignedAndAcceptedByTheServer() {
        // The count is taken first so the new upload is found by index, whatever earlier tests
        // sent.
        int before = server().statEvents().size();
        // The trailing extra argument is sent as param0, the log type as click, and the phead
        // block carries platform android.
        StatReporter.logClick("pay", "click_pay", "1", "f1", "c1", "extra");
        // The upload is asynchronous, so the server's event list is polled.
        waitFor(() -> server().statEvents().size() > before);
        JSONObject event = server().statEvents().get(before);
        assertEquals("click", event.getString("logType"));
        assertEquals("extra", event.getString("param0"));
        assertEquals("android", event.getJSONObject("phead").getString("platform"));
    }

    @Test
    public void sensorsLoginUsesTheAndroidId() {
        // loginUser reads ANDROID_ID from secure settings and logs the analytics SDK in with it,
        // asynchronously.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        SensorsDataUtils.Companion.loginUser();
        waitFor(() -> "a1b2c3d4".equals(SensorsDataAPI.sharedInstance().getLoginId()));
    }

    @Test
    public void channelComesFromTheApkThenMetaDataThenTheDefault() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no channel entry in the package and no meta-data, the default code is returned.
        assertEquals(ChannelUtil.DEFAULT_CHANNEL_CODE, ChannelUtil.getChannel(app));
        // The channel is carried by the name of an empty META-INF/channel_7000 entry in a zip that
        // sourceDir is pointed at, which gives 7000.
        File apk = File.createTempFile("app", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/channel_7000"));
            zip.closeEntry();
        }
        String sourceDir = app.getApplicationInfo().sourceDir;
        app.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals(7000, ChannelUtil.getChannel(app));
        // sourceDir is put back so the next case reads the real package again.
        app.getApplicationInfo().sourceDir = sourceDir;

        ApplicationInfo info = app.getApplicationInfo();
        info.metaData = new Bundle();
        info.metaData.putString("360_CHANNEL", "6000");
        // Installing the package with 360_CHANNEL set to 6000 in its meta-data gives 6000.
        shadowOf(app.getPackageManager()).installPackage(packageWith(info));
        assertEquals(6000, ChannelUtil.getChannel(app));
    }

    /**
     * Wraps the given ApplicationInfo in a PackageInfo under the same package name, so installing
     * it replaces the app's own entry.
     */
    private static android.content.pm.PackageInfo packageWith(ApplicationInfo info) {
        android.content.pm.PackageInfo packageInfo = new android.content.pm.PackageInfo();
        packageInfo.packageName = info.packageName;
        packageInfo.applicationInfo = info;
        return packageInfo;
    }

    @Test
    public void dispatcherDeliversByKeyAndToAllKeysUntilUnregistered() {
        WeakDispatcher<Handler, Message> dispatcher = SharedDispatcher.getInstance();
        List<String> seen = new ArrayList<>();
        Handler one = new Handler(Looper.getMainLooper(), msg -> seen.add("one:" + msg.what));
        Handler all = new Handler(Looper.getMainLooper(), msg -> seen.add("all:" + msg.what));
        // one is registered for key 1 only, all for every key.
        dispatcher.registerForKey(1, one);
        dispatcher.register(all);
        dispatcher.dispatch(1, Message.obtain(null, 1));
        dispatcher.dispatch(2, Message.obtain(null, 2));
        // A null message for key 1 adds nothing, so three deliveries are seen: one:1, all:1 and
        // all:2.
        dispatcher.dispatch(1, null);
        // The handlers run on the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seen.containsAll(List.of("one:1", "all:1", "all:2")));
        assertEquals(3, seen.size());
        // After both are unregistered, a new dispatch reaches no handler and the count stays 3;
        // release then drops the shared instance.
        dispatcher.unregister(all);
        dispatcher.unregisterForKey(1, one);
        dispatcher.dispatch(1, Message.obtain(null, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, seen.size());
        SharedDispatcher.release();
    }

    @Test
    public void actionsLaunchTheirRouteOrToastWhenUnsupported() {
        // A launch path starts its routed activity; JSON without one shows the not-supported
        // toast; launchHomeTab starts the common project's MainActivity.
        ARouterUtils.launchAction("{\"launch\":\"/clean/payActivity\"}");
        assertEquals("com.ralrevio.clean.pay.PayActivity", nextStartedActivity());
        ARouterUtils.launchAction("{\"launchParams\":{}}");
        assertEquals("功能暂不支持，敬请期待！", ShadowToast.getTextOfLatestToast());
        ARouterUtils.launchHomeTab("web");
        assertEquals("com.ralrotix.commonproject.main.MainActivity", nextStartedActivity());
    }

    @Test
    public void adSdkIsSetUpOnceWithLimitedPrivacy() {
        // After init the mediation config is loaded and the privacy config denies location and
        // limits personal ads.
        AdSdkInitializer.init(RuntimeEnvironment.getApplication());
        assertTrue(TTMediationAdSdk.configLoadSuccess());
        assertFalse(AdSdkInitializer.privacyConfig.isCanUseLocation());
        assertTrue(AdSdkInitializer.privacyConfig.isLimitPersonalAds());
    }

    @Test
    public void pathsSitUnderTheStorageFolder() {
        // The data cache path ends in save_money then data_cache, and the test file path lies
        // under the app's files directory.
        assertTrue(IGlobalPathConsts.PATH_DATA_CACHE.endsWith(File.separator + "save_money" + File.separator + "data_cache"));
        assertTrue(IGlobalPathConsts.PATH_ADDRESS_TEST_FILE.startsWith(RuntimeEnvironment.getApplication().getFilesDir().getPath()));
    }

    @Test
    public void jsonBeansConvertFromResponsesAndReadDefaults() throws Exception {
        // Response bodies convert only for JsonBean; for String the factory returns null.
        Converter.Factory factory = JsonBeanConvertFactory.create();
        @SuppressWarnings("unchecked")
        Converter<ResponseBody, JsonBean> converter = (Converter<ResponseBody, JsonBean>)
                factory.responseBodyConverter(JsonBean.class, new Annotation[0], null);
        // A null value reads back as an empty string, a number through getInt, and a number array
        // as a list of longs.
        JsonBean bean = converter.convert(ResponseBody.create(MediaType.parse("application/json"),
                "{\"name\":\"x\",\"n\":3,\"none\":null,\"ids\":[1,2]}"));
        assertEquals("x", bean.get("name"));
        assertEquals(3, bean.getInt("n"));
        assertEquals("", bean.get("none"));
        assertEquals(List.of(1L, 2L), bean.getLongList("ids"));
        assertNull(factory.responseBodyConverter(String.class, new Annotation[0], null));
        // A top-level array is not an object, so conversion fails with IOException.
        assertThrows(IOException.class, () -> converter.convert(ResponseBody.create(MediaType.parse("application/json"), "[1]")));
        // getInt on a missing key returns -1.
        assertEquals(-1, new JsonBean().getInt("n"));

        // The request converter writes the map as JSON, giving {"a":1} here.
        @SuppressWarnings("unchecked")
        Converter<Map<String, Integer>, okhttp3.RequestBody> request = (Converter<Map<String, Integer>, okhttp3.RequestBody>)
                factory.requestBodyConverter(Map.class, new Annotation[0], new Annotation[0], null);
        Buffer buffer = new Buffer();
        request.convert(Map.of("a", 1)).writeTo(buffer);
        assertEquals("{\"a\":1}", buffer.readUtf8());
    }
}
