/*
 * Drives the three content screens through the drawer and checks both what they show and what
 * reaches the database. The screens are the summary grid with its plus and minus modes and filter,
 * the insert-sticker screen fed by a typed number, and a section grid. Taps are item clicks
 * followed by running the main looper. Saves are awaited by queueing behind the serial AsyncTask
 * executor and then polling the DAO. Recreation tests check that mode, filter, typed number and
 * current section survive a configuration change.
 */
package com.tech.freak.worldcupalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tech.freak.worldcupalbum.sections.ui.SectionFragment;
import com.tech.freak.worldcupalbum.stickers.ui.InsertStickerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestCase {

    @Test
    public void summaryTapsAddAndRemoveCopiesAndSaveThem() throws Exception {
        final MainActivity activity = start();
        GridView grid = activity.findViewById(R.id.gridViewStickers);
        // Touching the plus label puts taps into adding mode, so each tap adds one copy.
        touch(activity.findViewById(R.id.textViewPlus));
        tap(grid, 5);
        tap(grid, 5);
        assertSaved(activity, 5, 2);
        // With two copies, sticker 5 is no longer missing and one copy counts as repeated.
        assertEquals("Missing: 639 of 640. Repeated: 1", text(activity, R.id.textViewGlobalSummary));

        touch(activity.findViewById(R.id.textViewMinus));
        // Three removals from two copies leave zero; the third tap must not take the count below
        // zero.
        tap(grid, 5);
        tap(grid, 5);
        tap(grid, 5);
        assertSaved(activity, 5, 0);
        assertEquals("Missing: 640 of 640. Repeated: 0", text(activity, R.id.textViewGlobalSummary));

        // Only the background save of this click is awaited, before moving to position 4, the
        // third section row after the two headers.
        grid.performItemClick(null, 5, 0);
        awaitSaves();
        select(activity, 4);
        assertEquals("Brazil", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void insertStickerShowsTypedNumberAndCountsTaps() throws Exception {
        MainActivity activity = start();
        select(activity, 1);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof InsertStickerFragment);
        EditText number = activity.findViewById(R.id.editTextStickerNumber);
        number.setText("45");
        // Typing mirrors the number into the sticker view and shows its current count, none yet.
        assertEquals("45", text(activity, R.id.textViewStickerNumber));
        assertEquals("+0", text(activity, R.id.textViewStickerQuantity));
        activity.findViewById(R.id.stickerView).performClick();
        assertEquals("New sticker added", ShadowToast.getTextOfLatestToast());
        // After the tap, the field is emptied and stays disabled until the save ends, as the two
        // isEnabled checks around assertSaved show.
        assertEquals("", number.getText().toString());
        assertEquals("+1", text(activity, R.id.textViewStickerQuantity));
        assertFalse(number.isEnabled());
        assertSaved(activity, 45, 1);
        assertTrue(number.isEnabled());
        number.setText("640");
        // 640 is one past the last number, so typing it is rejected with a toast.
        assertEquals("Invalid sticker number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sectionScreenShowsItsStickersAndSavesTaps() throws Exception {
        MainActivity activity = start();
        select(activity, 4);
        SectionFragment fragment = (SectionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("brazil", fragment.getSection().getId());
        assertEquals("Brazil", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Missing: 19 of 19. Repeated: 0", text(activity, R.id.textViewSectionSummary));
        GridView grid = activity.findViewById(R.id.gridViewStickers);
        assertEquals(19, grid.getCount());
        tap(grid, 0);
        // The section grid's first position holds sticker 32, so its positions are offset by the
        // section's first number.
        assertSaved(activity, 32, 1);
        assertEquals("Missing: 18 of 19. Repeated: 0", text(activity, R.id.textViewSectionSummary));
        // Taking position 1, sticker 33, as well leaves 638 of 640 missing on the summary.
        grid.performItemClick(null, 1, 0);
        awaitSaves();
        select(activity, 0);
        assertEquals("Missing: 638 of 640. Repeated: 0", text(activity, R.id.textViewGlobalSummary));
    }

    @Test
    public void summaryKeepsModeAndFilterAcrossRecreation() throws Exception {
        MainActivity activity = start();
        GridView grid = activity.findViewById(R.id.gridViewStickers);
        // Sticker 7 gets two copies and 8 gets one. Under filter 1 only 7 is listed, so minus mode
        // takes that listed sticker down to one copy.
        tap(grid, 7);
        tap(grid, 7);
        tap(grid, 8);
        assertSaved(activity, 8, 1);
        touch(activity.findViewById(R.id.textViewMinus));
        Spinner filter = activity.findViewById(R.id.spinnerStickerFilter);
        filter.setSelection(1);
        idle();
        assertEquals(1, grid(activity).getCount());
        tap(grid(activity), 0);
        assertSaved(activity, 7, 1);
        // Removing its surplus copy leaves 7 out of the filtered list, and the empty grid is
        // hidden.
        assertEquals(View.GONE, grid(activity).getVisibility());
        filter.setSelection(2);
        idle();
        // Filter 2 lists the 638 stickers other than 7 and 8.
        assertEquals(638, grid(activity).getCount());
        assertEquals(View.VISIBLE, grid(activity).getVisibility());

        // The filter and minus mode survive recreation, so after clearing the filter, tapping 7
        // takes it from one copy to zero.
        activity = recreate(activity);
        grid = activity.findViewById(R.id.gridViewStickers);
        assertEquals(638, grid.getCount());
        ((Spinner) activity.findViewById(R.id.spinnerStickerFilter)).setSelection(0);
        idle();
        tap(grid, 7);
        assertSaved(activity, 7, 0);
    }

    @Test
    public void insertStickerKeepsSelectedNumberAcrossRecreation() throws Exception {
        MainActivity activity = start();
        select(activity, 1);
        ((EditText) activity.findViewById(R.id.editTextStickerNumber)).setText("12");
        // The typed number survives recreation and the field stays enabled, so a tap saves sticker
        // 12.
        activity = recreate(activity);
        assertEquals("12", text(activity, R.id.textViewStickerNumber));
        assertTrue(activity.findViewById(R.id.editTextStickerNumber).isEnabled());
        activity.findViewById(R.id.stickerView).performClick();
        assertSaved(activity, 12, 1);
    }

    @Test
    public void sectionKeepsEditModeAcrossRecreation() throws Exception {
        MainActivity activity = start();
        select(activity, 4);
        GridView grid = activity.findViewById(R.id.gridViewStickers);
        tap(grid, 1);
        tap(grid, 1);
        // Position 1 in this section is sticker 33; two taps give it two copies.
        assertSaved(activity, 33, 2);
        touch(activity.findViewById(R.id.textViewMinus));
        touch(activity.findViewById(R.id.textViewMinus));
        // The mode reached by touching minus must survive recreation, so the next tap takes 33
        // from two copies to one and it stays out of the missing count.
        activity = recreate(activity);
        assertEquals("Brazil", activity.getSupportActionBar().getTitle().toString());
        tap(grid(activity), 1);
        assertSaved(activity, 33, 1);
        assertEquals("Missing: 18 of 19. Repeated: 0", text(activity, R.id.textViewSectionSummary));
    }

    static void select(MainActivity activity, int position) {
        // The drawer fragment's view is the ListView itself, so positions here include the two
        // header rows.
        ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        drawer.performItemClick(null, position, 0);
        // Runs the fragment swap right away, then idle lets the new screen settle.
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
    }

    static void tap(GridView grid, int position) {
        grid.performItemClick(null, position, 0);
        idle();
    }

    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Sends only the press, which is enough to switch mode on the labels these tests touch.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** Waits for background saves to end without running what they post to the main thread. */
    static void awaitSaves() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks in order, so this one runs only after every save queued
        // before it. Nothing posted to the main looper runs meanwhile.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails if the queued saves have not finished within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    static GridView grid(MainActivity activity) {
        return activity.findViewById(R.id.gridViewStickers);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void assertSaved(MainActivity activity, int number, int quantity) throws Exception {
        awaitSaves();
        // Polls the stored row because finishing a save may still need the main looper, which
        // waitFor runs between checks.
        waitFor(() -> activity.getDatabaseHelper().getStickerDao().queryForId(number).getQuantity() == quantity);
    }
}
