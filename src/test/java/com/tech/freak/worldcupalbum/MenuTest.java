/*
 * Drives the main screen's options menu and the dialogs and intents it leads to: sharing the app
 * text, sharing the repeated and missing lists, wiping every count, and the NFC trading
 * instructions. Menu state is read by filling a scratch popup menu through onCreateOptionsMenu.
 * Chooser intents are unwrapped to the inner send intent. Dialog buttons are clicked and their
 * posted message run, so each assertion sees the outcome of exactly one step.
 */
package com.tech.freak.worldcupalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.widget.GridView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTestCase {

    @Test
    public void shareAppOffersTheAppText() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_share_app);
        Intent send = chosen(activity, "Share with");
        assertEquals("Sticker Counter", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share_app_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareRepeatedAndMissingIsEnabledOnceLoadedAndListsBoth() throws Exception {
        // Only create has run, so the sections are not loaded and the share item starts disabled.
        // This controller is not tracked by start, so it is destroyed by hand.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        assertFalse(menu(controller.get()).findItem(R.id.action_share_repeated_and_missing).isEnabled());
        controller.destroy();

        MainActivity activity = start();
        assertTrue(menu(activity).findItem(R.id.action_share_repeated_and_missing).isEnabled());
        shadowOf(activity).clickMenuItem(R.id.action_share_repeated_and_missing);
        String text = chosen(activity, "Share with").getStringExtra(Intent.EXTRA_TEXT);
        // With nothing repeated, the text reads None and carries two more line breaks before
        // Missing than the filled case below.
        assertTrue(text, text.startsWith("Repeated\n\nNone\n\n\n\nMissing\n\n0 , 1 , 2 , 3 , "));

        GridView grid = activity.findViewById(R.id.gridViewStickers);
        // On the summary grid, position equals sticker number, so 3 gets two copies and 9 gets
        // three; both become repeated and drop out of the missing list.
        for (int position : new int[] {3, 3, 9, 9, 9})
            ScreensTest.tap(grid, position);
        // Waiting for the last tap's save makes sure all five are stored before sharing.
        ScreensTest.assertSaved(activity, 9, 3);
        shadowOf(activity).clickMenuItem(R.id.action_share_repeated_and_missing);
        text = chosen(activity, "Share with").getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Repeated\n\n3 , 9\n\nMissing\n\n0 , 1 , 2 , 4 , 5 , 6 , 7 , 8 , 10 , "));
        // The missing list ends at 639, the last number, and the app's share text follows it.
        assertTrue(text, text.endsWith(" , 639\n\n" + activity.getString(R.string.share_app_text)));
    }

    @Test
    public void resetDataSetsEveryCountToZeroAndRestarts() throws Exception {
        MainActivity activity = start();
        GridView grid = activity.findViewById(R.id.gridViewStickers);
        // Stickers 4 and 600 get one copy each; waiting for 600, the later tap, covers both saves.
        ScreensTest.tap(grid, 4);
        ScreensTest.tap(grid, 600);
        ScreensTest.assertSaved(activity, 600, 1);

        AlertDialog dialog = showMenuDialog(activity, R.id.action_delete_data);
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Cancel starts nothing and keeps both counts; the query goes by the column name
        // mQuantity.
        assertEquals(2, activity.getDatabaseHelper().getStickerDao().queryForEq("mQuantity", 1).size());

        dialog = showMenuDialog(activity, R.id.action_delete_data);
        assertEquals("Delete", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // Delete shows a progress dialog while every count is set to zero. The activity then
        // finishes with the dialog closed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ScreensTest.assertSaved(activity, 600, 0);
        waitFor(() -> activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Starting the restart intent the activity launched shows that the reloaded summary has
        // every sticker missing.
        MainActivity restarted = start(shadowOf(activity).getNextStartedActivity());
        assertEquals("Missing: 640 of 640. Repeated: 0", ScreensTest.text(restarted, R.id.textViewGlobalSummary));
    }

    @Test
    public void tradeInstructionsOfferNfcAndBeamSettings() throws Exception {
        // Set before start so the activity is created on a device that reports NFC.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        MainActivity activity = start();
        assertTrue(menu(activity).findItem(R.id.action_trade_stickers).isVisible());
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);

        // With NFC on, the positive button is a plain OK that starts nothing, and the negative
        // button opens the Beam sharing settings.
        shadowOf(adapter).setEnabled(true);
        AlertDialog dialog = showMenuDialog(activity, R.id.action_trade_stickers);
        assertEquals(activity.getString(android.R.string.ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog = showMenuDialog(activity, R.id.action_trade_stickers);
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Settings.ACTION_NFCSHARING_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // With NFC off, the buttons are relabelled, and the positive one opens the NFC settings
        // instead.
        shadowOf(adapter).setEnabled(false);
        dialog = showMenuDialog(activity, R.id.action_trade_stickers);
        assertEquals("NFC settings", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Beam settings", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutNfcTheMenuHasNoTrade() throws Exception {
        // No NFC feature is set here, so the menu has no trade item at all.
        assertNull(menu(start()).findItem(R.id.action_trade_stickers));
    }

    private static Menu menu(MainActivity activity) {
        // A throwaway popup menu supplies an empty Menu for the activity to fill, without showing
        // anything.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static Intent chosen(MainActivity activity, String title) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real send intent, whose action and type are checked before it is
        // returned.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send;
    }

    /** The dialog hands a click on as a message: this runs that message alone. */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Only that one task runs, so any further work the click posts waits for the caller's own
        // idle.
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    static AlertDialog showMenuDialog(MainActivity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        // The dialog is shown through a fragment, so pending transactions must run first; idle
        // then lets it appear.
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
