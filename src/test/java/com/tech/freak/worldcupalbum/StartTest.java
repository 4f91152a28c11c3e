/*
 * Robolectric tests that start MainActivity through start() and check what a new album shows and
 * what it keeps between starts. The first test checks the ad banner, the navigation drawer's rows,
 * and the summary for an empty album. It also checks that the home item opens the drawer and that
 * picking a row closes it. The second test stores one sticker change through the DAO, ends the
 * activity, starts again and reads the change back. settle() runs the main looper and redraws the
 * views so the drawer's animated slide can finish between steps.
 */
package com.tech.freak.worldcupalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.tech.freak.worldcupalbum.model.Section;
import com.tech.freak.worldcupalbum.model.Sticker;
import com.tech.freak.worldcupalbum.stickers.ui.SummaryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

    @Test
    public void startShowsBannerDrawerAndSummaryOfNewAlbum() throws Exception {
        MainActivity activity = start();

        FrameLayout ads = activity.findViewById(R.id.frameLayoutAdContainer);
        assertTrue(ads.getChildAt(0) instanceof AdView);

        ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // The drawer has two fixed rows followed by one row per section, so 34 sections give 36
        // rows. The first section is at position 2 and the last at 35, which is 2 + 34 - 1.
        assertEquals(2 + 34, drawer.getCount());
        assertEquals("Summary", text(drawer, 0));
        assertEquals("Insert sticker", text(drawer, 1));
        assertEquals("Brazil 2014", text(drawer, 2));
        assertEquals("South Korea", text(drawer, 35));

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SummaryFragment);
        TextView summary = activity.findViewById(R.id.textViewGlobalSummary);
        // A new album has all 640 stickers missing and none repeated, and the grid below shows one
        // cell for each sticker.
        assertEquals("Missing: 640 of 640. Repeated: 0", summary.getText().toString());
        GridView grid = activity.findViewById(R.id.gridViewStickers);
        assertEquals(640, grid.getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());

        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        // Opening and closing the drawer is animated, so isDrawerOpen only changes once settle()
        // has let the slide run to its end.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(drawerLayout.getRootView());
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
        // Clicking position 2, the first section, with a null row view is enough to close the
        // drawer.
        drawer.performItemClick(null, 2, 0);
        settle(drawerLayout.getRootView());
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void secondStartReadsTheAlbumBack() throws Exception {
        MainActivity first = start();
        Sticker sticker = Section.findStickerByNumber(first.getSections(), 5);
        sticker.setQuantity(2);
        // The change is written only through the DAO, so the second activity can see it only by
        // reading the database.
        first.getDatabaseHelper().getStickerDao().update(sticker);
        controller(first).pause().stop().destroy();

        MainActivity second = start();
        assertEquals(2, Section.findStickerByNumber(second.getSections(), 5).getQuantity());
        // The row count stays at 640, so the second start must not insert the album's stickers
        // again.
        assertEquals(640, second.getDatabaseHelper().getStickerDao().countOf());
    }

    /** Draws frames until the drawer's slide settles; the host draws nothing by itself. */
    private static void settle(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms each move the main looper forward by 960 ms in all, with one draw
        // per frame onto an off-screen bitmap canvas.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            view.draw(canvas);
        }
    }

    private static String text(ListView list, int position) {
        // The row view comes straight from the adapter with no view to reuse, so rows that are not
        // laid out on screen can be read too, such as position 35.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }
}
