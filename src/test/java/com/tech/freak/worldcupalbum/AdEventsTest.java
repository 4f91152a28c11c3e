/*
 * Checks that ad events reach the analytics tracker by reading back what the tracker writes to the
 * log under its tag. Starting the activity records a load, clicking the banner view records a
 * click, and the load-failure callback records a failure, in that order.
 */
package com.tech.freak.worldcupalbum;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.tech.freak.worldcupalbum.ads.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdEventsTest extends AppTestCase {

    @Test
    public void bannerLoadFailureAndOpenAreTracked() throws Exception {
        MainActivity activity = start();
        assertEquals(hits("Load"), trackerHits());

        ((FrameLayout) activity.findViewById(R.id.frameLayoutAdContainer)).getChildAt(0).performClick();
        // The error code only drives the failure path; the expected hit text carries no code.
        AdManager.getInstance().onAdFailedToLoad(3);
        assertEquals(hits("Load", "Click", "LoadFail"), trackerHits());
    }

    private static List<String> hits(String... actions) {
        List<String> hits = new ArrayList<>();
        for (String action : actions)
            hits.add("{category=Ad, action=" + action + ", label=AdMob}");
        return hits;
    }

    private static List<String> trackerHits() {
        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker"))
            hits.add(item.msg);
        return hits;
    }
}
