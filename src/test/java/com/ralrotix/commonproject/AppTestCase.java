package com.ralrotix.commonproject;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.ralrotix.base.utils.PreferencesManager;

import com.ralrotix.stub.server.BackendServer;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: the stand-in backend, started once on a free local port
 * and set as the app's root URL before any Application starts, helpers that wait while the main
 * looper runs, and a fresh router for each test's Application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final BackendServer SERVER;

    static {
        try {
            SERVER = new BackendServer(0);
            SERVER.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each Robolectric sandbox starts its own backend; the app reads the root URL at each call,
     * so it is pointed at this sandbox's server before each class, ahead of its Applications.
     */
    @BeforeClass
    public static void startBackend() {
        System.setProperty("app.root.url", server().rootUrl());
    }

    /**
     * ARouter keeps the first Application it was given in static state; each test has its own.
     */
    @After
    public void releaseRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    public static BackendServer server() {
        return SERVER;
    }

    /**
     * Activates a new device with the backend, as the splash does, and stores the user it answers
     * where the app keeps it; returns the user's JSON.
     */
    public static String activateUser(Context context) {
        try {
            URL url = new URL(SERVER.rootUrl() + "app/attribution?androidid=device" + System.nanoTime() + "&channel=3000");
            try (InputStream in = url.openStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                String user = JSON.parseObject(body).getJSONObject("data").toJSONString();
                PreferencesManager.getAccountPrivatePreference(context).putString("user", user);
                return user;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the next activity the app starts and returns the name of its class. */
    public static String nextStartedActivity() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = app.getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    /**
     * Runs the main looper, with its clock moving on as real time does, until the condition
     * holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
