package com.tech.freak.worldcupalbum;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts MainActivity as Android does and waits for its loader; destroys what it started so the
 * process-wide database helper is released between tests.
 */
public abstract class AppTestCase {
    private final List<ActivityController<MainActivity>> mControllers = new ArrayList<>();

    protected MainActivity start() throws Exception {
        return start(null);
    }

    protected MainActivity start(Intent intent) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        mControllers.add(controller);
        MainActivity activity = controller.setup().get();
        waitForSections(activity);
        return activity;
    }

    protected ActivityController<MainActivity> controller(MainActivity activity) {
        for (ActivityController<MainActivity> c : mControllers)
            if (c.get() == activity) return c;
        throw new IllegalArgumentException();
    }

    /** Recreates the activity as a configuration change does, and waits for its sections. */
    protected MainActivity recreate(MainActivity activity) throws Exception {
        MainActivity recreated = controller(activity).recreate().get();
        waitForSections(recreated);
        return recreated;
    }

    protected static void waitForSections(MainActivity activity) throws Exception {
        waitFor(() -> !activity.getSections().isEmpty());
    }

    /** Runs the main looper until the condition holds, as background work (loads, saves) ends. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
        if (!condition.call())
            fail("condition never met");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void destroyActivities() {
        for (ActivityController<MainActivity> c : mControllers)
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }
}
