/*
 * Exercises NFC trading on an emulated device that reports NFC. On the sending side, the
 * activity's push-message callback builds a MIME record whose JSON payload lists repeated and
 * missing numbers, followed by an application record naming the package. A push-complete callback
 * then leads to a toast. On the receiving side, a discovered-NDEF intent produces a dialog
 * comparing the peer's lists with this album, whether it arrives at launch, as a new intent or
 * straight through processIntent. Helpers set counts through the DAO, build messages from chosen
 * lists and wrap them as Android would deliver them.
 */
package com.tech.freak.worldcupalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import com.google.gson.Gson;
import com.tech.freak.worldcupalbum.model.Section;
import com.tech.freak.worldcupalbum.model.Sticker;
import com.tech.freak.worldcupalbum.model.StickerTradeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BeamTest extends AppTestCase {
    private static final String MIME = "application/com.tech.freak.worldcupalbum";

    @Before
    public void nfcHardware() {
        // Set before each start so the activity is created on a device that reports NFC hardware.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    @Test
    public void sendBeamsMissingAndRepeatedNumbersThenToasts() throws Exception {
        MainActivity activity = start();
        set(activity, 0, 1);
        set(activity, 1, 2);
        NdefRecord[] records = createNdefMessage(activity).getRecords();
        assertEquals(MIME, records[0].toMimeType());
        StickerTradeInfo info = new Gson().fromJson(new String(records[0].getPayload()), StickerTradeInfo.class);
        assertEquals(Collections.singletonList(1), info.getRepeated());
        // Out of 640 numbers, 0 has one copy and 1 has two, so 638 are missing, the first of them
        // is 2, and 1 alone is repeated.
        assertEquals(638, info.getMissing().size());
        assertEquals(2, (int) info.getMissing().get(0));
        assertEquals(NdefRecord.createApplicationRecord(activity.getPackageName()), records[1]);

        final NfcAdapter.OnNdefPushCompleteCallback complete =
                shadowOf(NfcAdapter.getDefaultAdapter(activity)).getOnNdefPushCompleteCallback();
        // Runs the callback off the main thread, as the NFC stack would; idle then runs whatever
        // it posted to the main looper.
        Thread binder = new Thread(() -> complete.onNdefPushComplete(null));
        binder.start();
        binder.join();
        idle();
        assertEquals("Trade info sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiveShowsTheTradeUntilDismissedAcrossRecreation() throws Exception {
        MainActivity peer = start();
        set(peer, 3, 2);
        // The message is captured while the peer holds two of number 3. The same album is then
        // changed to miss 3 and hold two of 8, so the receiver finds that they have 3 and it
        // misses 3, and that it has 8, which the message lists as missing.
        NdefMessage message = createNdefMessage(peer);
        set(peer, 3, 0);
        set(peer, 8, 2);
        // Destroying the peer releases its database helper before the receiving activity starts on
        // the same database.
        controller(peer).pause().stop().destroy();

        MainActivity activity = start(beam(message));
        String trade = "They have and you miss:\n\n3.\n\nYou have and they miss:\n\n8.";
        assertEquals(trade, shadowOf(tradeDialog()).getMessage().toString());

        // The trade dialog is still on show after a configuration change.
        activity = recreate(activity);
        AlertDialog dialog = tradeDialog();
        assertEquals(trade, shadowOf(dialog).getMessage().toString());
        MenuTest.click(dialog, AlertDialog.BUTTON_POSITIVE);
        idle();
        // Confirming blanks the intent's action and leaves the no-trade message, so the next
        // recreation has no trade to show.
        assertEquals("", activity.getIntent().getAction());
        assertEquals("No stickers to trade", activity.getTradingMessage());
        // Clears the recorded dialogs so the check below sees only what the next recreation shows.
        ShadowDialog.reset();
        recreate(activity);
        assertFalse(ShadowDialog.getShownDialogs().size() > 0);
    }

    @Test
    public void receiveHandedThroughNewIntentShowsTheTrade() throws Exception {
        MainActivity activity = start();
        // On a fresh album, 5 and 9 are missing here, and the peer's empty missing list makes the
        // second part read None.
        controller(activity).newIntent(beam(message(Arrays.asList(5, 9), Collections.<Integer>emptyList())));
        idle();
        assertEquals("They have and you miss:\n\n5,9.\n\nYou have and they miss:\n\nNone",
                shadowOf(tradeDialog()).getMessage().toString());
    }

    @Test
    public void tradeListsMatchesEachWayOrSaysThereAreNone() throws Exception {
        MainActivity activity = start();
        set(activity, 20, 2);
        set(activity, 21, 3);
        // The album holds two of 20 and three of 21. Of their repeated 21 and 30, only 30 is
        // missing here. Of their missing 21 and 20, both are repeated here, and they are listed in
        // the message's order.
        activity.processIntent(beam(message(Arrays.asList(21, 30), Arrays.asList(21, 20))));
        assertEquals("They have and you miss:\n\n30.\n\nYou have and they miss:\n\n21,20.", activity.getTradingMessage());
        activity.processIntent(beam(message(Collections.<Integer>emptyList(), Arrays.asList(20))));
        assertEquals("They have and you miss:\n\nNone\n\nYou have and they miss:\n\n20.", activity.getTradingMessage());
        // This album already has 20 and 21 and has no copy of 5 to give, so neither list has a
        // match.
        activity.processIntent(beam(message(Arrays.asList(20, 21), Arrays.asList(5))));
        assertEquals("No stickers to trade", activity.getTradingMessage());
    }

    private static AlertDialog tradeDialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Trade", shadowOf(dialog).getTitle().toString());
        return (AlertDialog) dialog;
    }

    private static void set(MainActivity activity, int number, int quantity) throws Exception {
        Sticker sticker = Section.findStickerByNumber(activity.getSections(), number);
        sticker.setQuantity(quantity);
        // Changes the in-memory sticker returned by getSections and stores it through the DAO, so
        // both views of the album agree.
        activity.getDatabaseHelper().getStickerDao().update(sticker);
    }

    private static NdefMessage createNdefMessage(MainActivity activity) {
        // Calls the callback the activity registered, as the NFC stack would when a peer comes in
        // range.
        return shadowOf(NfcAdapter.getDefaultAdapter(activity)).getNdefPushMessageCallback().createNdefMessage(null);
    }

    private static NdefMessage message(java.util.List<Integer> repeated, java.util.List<Integer> missing) {
        StickerTradeInfo info = new StickerTradeInfo();
        info.setRepeated(repeated);
        info.setMissing(missing);
        return new NdefMessage(NdefRecord.createMime(MIME, new Gson().toJson(info).getBytes()));
    }

    private static Intent beam(NdefMessage message) {
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
        intent.setType(MIME);
        intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {message});
        return intent;
    }
}
