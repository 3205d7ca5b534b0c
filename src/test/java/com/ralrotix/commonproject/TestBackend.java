package com.ralrotix.commonproject;

import android.os.Looper;

import com.ralrotix.stub.server.BackendServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in backend for tests, started once on a free local port and set as the app's root
 * URL before any Application starts; and a wait that keeps the main looper running.
 */
public final class TestBackend {
    public static final BackendServer SERVER;

    static {
        try {
            SERVER = new BackendServer(0);
            SERVER.start();
            System.setProperty("app.root.url", SERVER.rootUrl());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private TestBackend() {
    }

    public static BackendServer server() {
        return SERVER;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
