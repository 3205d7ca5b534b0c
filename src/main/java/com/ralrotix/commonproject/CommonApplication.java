package com.ralrotix.commonproject;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralrotix.base.analytics.SensorsDataUtils;
import com.ralrotix.base.analytics.StatReporter;
import com.ralrotix.base.channel.ChannelUtil;
import com.ralrotix.base.net.NetWorkManager;
import com.ralrotix.base.utils.ContextUtil;
import com.ralrotix.commonproject.ads.AdSdkInitializer;

import java.util.HashMap;
import java.util.Map;

/**
 * The app: sets up the context holder, the router with every route of the app, the network,
 * analytics and the ad SDK.
 */
public class CommonApplication extends Application {
    /**
     * The route table arouter-compiler writes for this module (AROUTER_MODULE_NAME "app").
     */
    static final String ROUTE_ROOT = "com.alibaba.android.arouter.routes.ARouter$$Root$$app";

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtil.get().init(this);
        ARouter.init(this);
        registerRoutes();
        NetWorkManager.getInstance().init();
        StatReporter.initUmeng(this, BuildConfig.UMENG_APPKEY, String.valueOf(ChannelUtil.getChannel(this)),
                null, BuildConfig.DEBUG);
        SensorsDataUtils.Companion.initSensors(this);
        AdSdkInitializer.init(this);
    }

    /**
     * ARouter finds its tables by scanning the APK's dex files, which a JVM run has none of, so
     * each group of the generated root table is handed to it here.
     */
    private void registerRoutes() {
        try {
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            IRouteRoot root = (IRouteRoot) Class.forName(ROUTE_ROOT).getConstructor().newInstance();
            root.loadInto(groups);
            for (Class<? extends IRouteGroup> group : groups.values()) {
                ARouter.getInstance().addRouteGroup(group.getConstructor().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter route table missing", e);
        }
    }
}
