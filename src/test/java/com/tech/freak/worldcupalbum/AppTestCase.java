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

/**
 * Starts MainActivity as Android does and waits for its loader; destroys what it started so the
 * process-wide database helper is released between tests.
 */
public abstract class AppTestCase {
    private final List<ActivityController<MainActivity>> mControllers = new ArrayList<>();

    protected MainActivity start() throws InterruptedException {
        return start(null);
    }

    protected MainActivity start(Intent intent) throws InterruptedException {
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

    protected static void waitForSections(MainActivity activity) throws InterruptedException {
        for (int i = 0; i < 1000 && activity.getSections().isEmpty(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
        if (activity.getSections().isEmpty())
            fail("sections never loaded");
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
