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
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The app: sets up the context holder, the router with every route of the app, the network,
 * analytics, the ad SDK and the pull-to-refresh header.
 */
public class CommonApplication extends Application {
    /**
     * The route tables arouter-compiler wrote: this module's (AROUTER_MODULE_NAME "app") and
     * ARouter's own, which holds its interceptor service.
     */
    static final String[] ROUTE_ROOTS = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi"};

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
        // The 2.x kernel has no header of its own; without one a refresh never ends.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
    }

    /**
     * ARouter finds its tables by scanning the APK's dex files, which a JVM run has none of, so
     * each group of the generated root tables is handed to it here, and then ARouter's own
     * after-init step, which looks up its interceptor service, is run again now that the service
     * can be found.
     */
    private void registerRoutes() {
        try {
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            for (String rootName : ROUTE_ROOTS) {
                ((IRouteRoot) Class.forName(rootName).getConstructor().newInstance()).loadInto(groups);
            }
            for (Class<? extends IRouteGroup> group : groups.values()) {
                ARouter.getInstance().addRouteGroup(group.getConstructor().newInstance());
            }
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter route table missing", e);
        }
    }
}
