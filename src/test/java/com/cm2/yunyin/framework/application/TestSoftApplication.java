package com.cm2.yunyin.framework.application;

import android.os.Looper;

import com.cm2.yunyin.standin.BackendStandIn;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric, which takes it for SoftApplication in tests: the screens of a test have the answers
 * to their requests before the test ends, so no answer reaches the next test's start.
 */
public class TestSoftApplication extends SoftApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // A test that never started the server has no requests to wait for.
        if (BackendStandIn.running() == null) {
            return;
        }
        try {
            // Three rounds, because an answer run on the main looper can send another request;
            // each wait is capped at 5 s.
            for (int i = 0; i < 3; i++) {
                BackendStandIn.running().awaitQuiet(300, 5000);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the remaining rounds are skipped.
            Thread.currentThread().interrupt();
        }
    }
}
