/*
 * Hosts the sticker album: a navigation drawer, a content fragment, and menu actions for sharing,
 * resetting data and trading stickers over NFC. A loader reads all sections and their stickers
 * into mSections. onLoadFinished pushes that list to the drawer and the current fragment, rebuilds
 * the menu, and shows any pending trade. For trading, NFCListener sends the local missing and
 * repeated sticker numbers as JSON inside an NDEF message. An incoming NDEF intent is parsed in
 * onResume into mStickerTradeInfo, which is kept across recreation through the saved state. The
 * trade comparison dialog is only shown after sections have loaded, because it compares the
 * received numbers against them.
 */
package com.tech.freak.worldcupalbum;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.tech.freak.worldcupalbum.ads.AdManager;
import com.tech.freak.worldcupalbum.base.BaseActivity;
import com.tech.freak.worldcupalbum.data.SectionLoader;
import com.tech.freak.worldcupalbum.data.nfc.NFCManager;
import com.tech.freak.worldcupalbum.model.Section;
import com.tech.freak.worldcupalbum.model.Sticker;
import com.tech.freak.worldcupalbum.model.StickerTradeInfo;
import com.tech.freak.worldcupalbum.navigation.ui.NavigationDrawerFragment;
import com.tech.freak.worldcupalbum.sections.ui.SectionFragment;
import com.tech.freak.worldcupalbum.stickers.ui.InsertStickerFragment;
import com.tech.freak.worldcupalbum.stickers.ui.SummaryFragment;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class MainActivity extends BaseActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        LoaderManager.LoaderCallbacks<Collection<Section>>, ISimpleDialogListener {
    private static final String LOG_TAG = MainActivity.class.getSimpleName();
    /**
     * Request codes passed to SimpleDialogFragment and switched on in onPositiveButtonClicked and
     * onNegativeButtonClicked; DIALOG_TRADE is also used, as a string, for the trade dialog's
     * fragment tag.
     */
    private static final int DIALOG_DELETE = 0;
    private static final int DIALOG_TRADE = 1;
    private static final int DIALOG_TRADE_INSTRUCTIONS = 2;
    /**
     * The message "what" value that mHandler turns into the "trade info sent" toast.
     */
    private static final int MESSAGE_SENT = 1;
    /**
     * Bundle key under which the pending trade info is saved and restored.
     */
    private static final String VAR_TRADING_INFO = "trading_info";

    /**
     * onCreate adds the ad view to this container right after setContentView, so it must already
     * be bound by then.
     */
    @InjectView(R.id.frameLayoutAdContainer)
    FrameLayout mFrameLayoutAdContainer;
    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * Used to store the last screen title. For use in {@link #restoreActionBar()}.
     */
    private CharSequence mTitle;

    private ProgressDialog mProgressDialogDeleting;

    /**
     * Null until first read; getSections creates it lazily, and each finished load replaces it
     * with a new list.
     */
    private ArrayList<Section> mSections;

    /**
     * Trade data received from the other device; while non-null, every finished load shows the
     * trade dialog again. Cleared when that dialog's positive button is pressed.
     */
    private StickerTradeInfo mStickerTradeInfo;

    private NFCListener mNfcListener;
    private NFCManager mNfcManager;

    /**
     * Created during construction on the main thread, so it delivers messages there; the
     * push-complete callback needs this because it does not arrive on the main thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SENT:
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.trade_info_sent),
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFrameLayoutAdContainer.addView(AdManager.getInstance()
                .getAdView(getLayoutInflater(), mFrameLayoutAdContainer));
        // Restores a trade received before recreation so the dialog appears again once the new
        // load finishes.
        if (savedInstanceState != null) {
            mStickerTradeInfo = (StickerTradeInfo) savedInstanceState.getSerializable(VAR_TRADING_INFO);
        }
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mTitle = getTitle();
        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));
        // Loader id 0; the result arrives in onLoadFinished on the main thread.
        getSupportLoaderManager().initLoader(0, null, this);
        mNfcManager = new NFCManager();
        // The listener is only built on API levels above Jelly Bean, and callbacks are only
        // registered when an adapter exists; otherwise mNfcListener stays null and nothing is
        // beamed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            mNfcListener = new NFCListener();
            if (mNfcManager.isNFCAvailable())
                setUpNFCListeners();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // onResume runs after this, so replacing the stored intent makes onResume see the new NDEF
        // intent instead of the launch intent.
        setIntent(intent);
        // Sections already loaded see no new load, so the trade is read and its dialog asked for here.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction()) && getSections().size() > 0) {
            processIntent(intent);
            showTradingDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume; the action is blanked after the trade dialog is confirmed, so
        // the same beam is not parsed again.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction()))
            processIntent(getIntent());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mStickerTradeInfo != null)
            outState.putSerializable(VAR_TRADING_INFO, mStickerTradeInfo);
    }

    /**
     * Reads only the first record of the first message, which is the JSON MIME record that
     * createNdefMessage puts first. The payload is decoded with the default charset, matching the
     * getBytes call on the sending side.
     */
    void processIntent(Intent intent) {
        Parcelable[] rawMsgs = intent.getParcelableArrayExtra(
                NfcAdapter.EXTRA_NDEF_MESSAGES);
        // only one message sent during the beam
        NdefMessage msg = (NdefMessage) rawMsgs[0];
        String tradeInfo = new String(msg.getRecords()[0].getPayload());
        Gson gson = new Gson();
        mStickerTradeInfo = gson.fromJson(tradeInfo, StickerTradeInfo.class);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private void setUpNFCListeners() {
        // One listener serves both callbacks: it builds the push message when a peer comes in
        // range and reports when sending is done.
        NfcAdapter nfcAdapter = mNfcManager.getNFCAdapter(this);
        // Register callback
        nfcAdapter.setNdefPushMessageCallback(mNfcListener, this);
        nfcAdapter.setOnNdefPushCompleteCallback(mNfcListener, this);
    }


    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Position 0 is the summary and position 1 the insert screen; positions from 2 up map to
        // section index position - 2. For example, position 4 opens section 2. The size check
        // ignores positions with no loaded section, such as before the first load.
        if (position == 0) {
            fragmentManager.beginTransaction()
                    .replace(R.id.container, SummaryFragment.newInstance())
                    .commit();
        } else if (position == 1) {
            fragmentManager.beginTransaction()
                    .replace(R.id.container, InsertStickerFragment.newInstance(getSections()))
                    .commit();
        } else {
            if (getSections().size() > position - 2)
                fragmentManager.beginTransaction()
                        .replace(R.id.container, SectionFragment.newInstance(position - 2,
                                getSections().get(position - 2))).commit();
        }
    }

    public void onSectionAttached(int number) {
    }

    /**
     * Resets the bar to standard navigation showing the title captured in onCreate.
     */
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The beam-capable menu is used only when NFC hardware is present. Sharing repeated and
        // missing stickers stays disabled until sections exist; onLoadFinished calls
        // supportInvalidateOptionsMenu so this runs again after loading.
        if (mNfcManager.isNFCAvailable())
            getMenuInflater().inflate(R.menu.main_plus_beam, menu);
        else
            getMenuInflater().inflate(R.menu.main, menu);
        if (getSections().size() <= 0) {
            MenuItem action_share_repeated_and_missing = menu.findItem(R.id.action_share_repeated_and_missing);
            if (action_share_repeated_and_missing != null)
                action_share_repeated_and_missing.setEnabled(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share_app:
                shareApp();
                break;
            case R.id.action_share_repeated_and_missing:
                shareRepeatedAndMissing();
                break;
            case R.id.action_delete_data:
                showDeleteConfirmationDialog();
                break;
            case R.id.action_trade_stickers:
                showTradingInstructionsDialog();
                break;
            default:
                break;
        }
        // Every item is also passed to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void showTradingInstructionsDialog() {
        // Three cases: both NFC and Beam on shows only OK; NFC on with Beam off adds a
        // Beam-settings button; both off turns OK into an NFC-settings button. When NFC is off but
        // Beam is on, no dialog is shown.
        if (mNfcManager.isBeamEnabled() && mNfcManager.isNFCEnabled())
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setTitle(R.string.trade_dialog_instructions_title)
                    .setMessage(R.string.trade_dialog_instructions)
                    .setPositiveButtonText(android.R.string.ok)
                    .setRequestCode(DIALOG_TRADE_INSTRUCTIONS)
                    .show();
        else if (!mNfcManager.isBeamEnabled() && mNfcManager.isNFCEnabled())
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setTitle(R.string.trade_dialog_instructions_title)
                    .setMessage(R.string.trade_dialog_instructions)
                    .setPositiveButtonText(android.R.string.ok)
                    .setNegativeButtonText(R.string.trade_dialog_enable_beam)
                    .setRequestCode(DIALOG_TRADE_INSTRUCTIONS)
                    .show();
        else if (!mNfcManager.isBeamEnabled() && !mNfcManager.isNFCEnabled())
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setTitle(R.string.trade_dialog_instructions_title)
                    .setMessage(R.string.trade_dialog_instructions)
                    .setPositiveButtonText(R.string.trade_dialog_enable_nfc)
                    .setNegativeButtonText(R.string.trade_dialog_enable_beam)
                    .setRequestCode(DIALOG_TRADE_INSTRUCTIONS)
                    .show();

    }

    /**
     * Confirming calls deleteStickers through the DIALOG_DELETE branch of onPositiveButtonClicked.
     */
    private void showDeleteConfirmationDialog() {
        SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setTitle(R.string.dialog_reset_data_title)
                .setMessage(R.string.dialog_reset_data_message)
                .setPositiveButtonText(R.string.dialog_reset_data_delete_button_label)
                .setNegativeButtonText(android.R.string.cancel)
                .setRequestCode(DIALOG_DELETE)
                .show();
    }

    /**
     * Text layout: repeated label, blank line, the numbers joined by " , ", blank line, then the
     * missing label and numbers in the same form, then the app text. For example, repeated
     * stickers 5 and 12 give "5 , 12". An empty list prints the none label followed by one extra
     * blank line.
     */
    private void shareRepeatedAndMissing() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Keeps the chosen share target from staying in this task when the app is relaunched from
        // the launcher.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        List<Sticker> repeatedStickers = getRepeatedStickers();
        List<Sticker> missingStickers = getMissingStickers();
        StringBuilder shareText = new StringBuilder();
        shareText.append(getString(R.string.share_repeated_label));
        shareText.append("\n\n");
        if (repeatedStickers.size() == 0) {
            shareText.append(getString(R.string.share_none_label));
            shareText.append("\n\n");
        } else {
            int repeatedNumber = repeatedStickers.size();
            for (int i = 0; i < repeatedNumber; i++) {
                Sticker repeated = repeatedStickers.get(i);
                shareText.append(repeated.getNumber());
                if (i != repeatedNumber - 1)
                    shareText.append(" , ");
            }
        }
        shareText.append("\n\n");
        shareText.append(getString(R.string.share_missing_label));
        shareText.append("\n\n");
        if (missingStickers.size() == 0) {
            shareText.append(getString(R.string.share_none_label));
            shareText.append("\n\n");
        } else {
            int missingNumber = missingStickers.size();
            for (int i = 0; i < missingNumber; i++) {
                Sticker missing = missingStickers.get(i);
                shareText.append(missing.getNumber());
                if (i != missingNumber - 1)
                    shareText.append(" , ");
            }
        }
        shareText.append("\n\n");
        shareText.append(getString(R.string.share_app_text));
        intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
        startActivity(Intent.createChooser(intent, getString(R.string.share_app_chooser_title)));
    }

    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text));
        startActivity(Intent.createChooser(intent, getString(R.string.share_app_chooser_title)));
    }

    /**
     * Never returns null. Callers get the shared list itself, not a copy.
     */
    public ArrayList<Section> getSections() {
        if (mSections == null)
            mSections = new ArrayList<>();
        return mSections;
    }

    /**
     * A sticker counts as repeated when its quantity is above 1; a quantity of 3 still adds it
     * only once. The order follows sections, then stickers within each section.
     */
    private List<Sticker> getRepeatedStickers() {
        ArrayList<Sticker> result = new ArrayList<>();
        if (getSections().size() > 0)
            for (Section s : getSections()) {
                for (Sticker sticker : s.getStickers()) {
                    if (sticker.getQuantity() > 1)
                        result.add(sticker);
                }
            }
        return result;
    }

    /**
     * Quantity 0 means missing, so a sticker with quantity 1 is in neither this list nor the
     * repeated one.
     */
    private List<Sticker> getMissingStickers() {
        ArrayList<Sticker> result = new ArrayList<>();
        if (getSections().size() > 0)
            for (Section s : getSections()) {
                for (Sticker sticker : s.getStickers()) {
                    if (sticker.getQuantity() == 0) {
                        result.add(sticker);
                    }
                }
            }
        return result;
    }

    /**
     * The drawer always receives the new sections. The insert and summary fragments only get the
     * list if theirs is still empty, so a fragment that is already filled keeps its own list, and
     * other fragments are not touched.
     */
    private void updateFragments() {
        mNavigationDrawerFragment.sectionsUpdated(mSections);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof InsertStickerFragment) {
            InsertStickerFragment f = (InsertStickerFragment) fragment;
            if (f.getSections().size() == 0)
                f.setSections(mSections);
        }
        if (fragment instanceof SummaryFragment) {
            SummaryFragment f = (SummaryFragment) fragment;
            if (f.getSections().size() == 0)
                f.setSections(mSections);
        }
    }

    @Override
    public Loader<Collection<Section>> onCreateLoader(int id, Bundle args) {
        // Both DAOs come from the database helper; if either throws SQLException, the error is
        // logged and null is returned as the loader.
        SectionLoader loader = null;
        try {
            loader = new SectionLoader(this, getDatabaseHelper().getSectionDao(), getDatabaseHelper().getStickerDao());
        } catch (SQLException e) {
            Log.e(LOG_TAG, "Unable to use section dao fix this", e);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Collection<Section>> listLoader, Collection<Section> result) {
        // A null result leaves the previous sections in place. Fragments and the menu are updated
        // first, and the trade dialog comes last because its message is computed from the freshly
        // loaded stickers.
        if (result != null) {
            mSections = new ArrayList<>(result);
            updateFragments();
            supportInvalidateOptionsMenu();
            if (mStickerTradeInfo != null)
                showTradingDialog();
        }
    }

    @Override
    public void onLoaderReset(Loader<Collection<Section>> listLoader) {

    }

    /**
     * The progress dialog is built once and reused on later deletes.
     */
    private void showDeletingDialog() {
        if (mProgressDialogDeleting == null) {
            mProgressDialogDeleting = new ProgressDialog(this);
            mProgressDialogDeleting.setIndeterminate(true);
            mProgressDialogDeleting.setMessage(getString(R.string.dialog_deleting));
        }
        mProgressDialogDeleting.show();
    }

    /**
     * Dismisses only when the dialog exists and is visible, so calling this with no delete running
     * does nothing.
     */
    private void hideDeletingDialog() {
        if (mProgressDialogDeleting != null
                && mProgressDialogDeleting.isShowing())
            mProgressDialogDeleting.dismiss();
    }

    /**
     * Posting delays the dialog's fragment transaction until after the loader callback returns,
     * since committing fragment transactions inside onLoadFinished is not allowed.
     */
    private void showTradingDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // A reload while the trade dialog is open would otherwise stack a second dialog;
                // the old one is found by its tag and dismissed first.
                Fragment currentTradingDialog = getSupportFragmentManager().findFragmentByTag(Integer.toString(DIALOG_TRADE));
                if (currentTradingDialog != null)
                    ((DialogFragment) currentTradingDialog).dismiss();

                String tradingMessage = getTradingMessage();
                SimpleDialogFragment.createBuilder(MainActivity.this, getSupportFragmentManager())
                        .setTitle(R.string.trade_dialog_title)
                        .setMessage(tradingMessage)
                        .setPositiveButtonText(R.string.dialog_dismiss)
                        .setRequestCode(DIALOG_TRADE)
                        .setTag(Integer.toString(DIALOG_TRADE))
                        .show();
            }
        });
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        switch (requestCode) {
            case DIALOG_DELETE:
                deleteStickers();
                break;
            case DIALOG_TRADE:
                // Clearing the info stops further loads from reopening the dialog, and blanking
                // the intent action stops onResume from parsing the same beam again.
                mStickerTradeInfo = null;
                getIntent().setAction("");
                break;
            case DIALOG_TRADE_INSTRUCTIONS:
                // If NFC is already on, this button is only OK; the settings screen opens only
                // when NFC is off.
                if (!mNfcManager.isNFCEnabled())
                    startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
                break;
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        switch (requestCode) {
            case DIALOG_TRADE_INSTRUCTIONS:
                // Only the instructions dialog has a negative action; it always opens the Beam
                // sharing settings.
                startActivity(new Intent(android.provider.Settings.ACTION_NFCSHARING_SETTINGS));
                break;
        }
    }

    /**
     * Sets every sticker held in the in-memory sections to quantity 0 on a background thread,
     * showing the progress dialog meanwhile. The activity is then restarted so the loader reads
     * the cleared data. Exceptions are only printed, and the restart happens either way.
     */
    private void deleteStickers() {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showDeletingDialog();
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    final Dao<Sticker, Integer> stickerDao = getDatabaseHelper().getStickerDao();
                    if (stickerDao != null)
                        stickerDao.callBatchTasks(new Callable<Void>() {
                            public Void call() throws Exception {
                                for (Section section : getSections()) {
                                    for (Sticker s : section.getStickers()) {
                                        s.setQuantity(0);
                                        stickerDao.update(s);
                                    }
                                }
                                return null;
                            }
                        });
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideDeletingDialog();
                restartApp();
            }
        };
        asyncTask.execute();
    }

    /**
     * Finishes this instance and starts a fresh MainActivity with CLEAR_TOP, so state is rebuilt
     * from the database.
     */
    private void restartApp() {
        finish();
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Compares the received lists with local stock. heHasYouMiss holds the peer's repeated numbers
     * that are missing here, and youHaveHeMisses holds the peer's missing numbers that are
     * repeated here. For example, peer repeated [3, 7] and local missing [7, 9] give heHasYouMiss
     * [7], printed as "7.". Numbers are joined with commas, the last one ends with a period, and
     * the order follows the peer's lists.
     */
    public String getTradingMessage() {
        String result;
        if (mStickerTradeInfo != null) {
            List<Sticker> missingStickers = getMissingStickers();
            List<Sticker> repeatedStickers = getRepeatedStickers();
            List<Integer> heHasYouMiss = new ArrayList<>();
            List<Integer> youHaveHeMisses = new ArrayList<>();
            for (int repeatedStickerNumber : mStickerTradeInfo.getRepeated()) {
                Sticker sticker = Sticker.findStickerByNumber(missingStickers, repeatedStickerNumber);
                if (sticker != null)
                    heHasYouMiss.add(sticker.getNumber());
            }
            for (int missingStickerNumber : mStickerTradeInfo.getMissing()) {
                Sticker sticker = Sticker.findStickerByNumber(repeatedStickers, missingStickerNumber);
                if (sticker != null)
                    youHaveHeMisses.add(sticker.getNumber());
            }
            // When neither direction has a match, or no trade info is present, the single "no
            // options" string is returned instead of the two-part message.
            if (youHaveHeMisses.size() == 0
                    && heHasYouMiss.size() == 0) {
                result = getString(R.string.trade_no_options);
            } else {
                StringBuffer message = new StringBuffer();
                message.append(getString(R.string.trade_he_has_you_miss));
                message.append(":\n\n");
                int length = heHasYouMiss.size();
                // With matches in only one direction, the empty side prints the none label.
                if (length == 0)
                    message.append(getString(R.string.share_none_label));
                for (int i = 0; i < length; i++) {
                    int number = heHasYouMiss.get(i);
                    message.append(Integer.toString(number));
                    if (i != length - 1)
                        message.append(',');
                    else
                        message.append('.');
                }
                message.append("\n\n");
                message.append(getString(R.string.trade_you_have_he_misses));
                message.append(":\n\n");
                length = youHaveHeMisses.size();
                if (length == 0)
                    message.append(getString(R.string.share_none_label));
                for (int i = 0; i < length; i++) {
                    int number = youHaveHeMisses.get(i);
                    message.append(Integer.toString(number));
                    if (i != length - 1)
                        message.append(',');
                    else
                        message.append('.');
                }
                result = message.toString();
            }
        } else {
            result = getString(R.string.trade_no_options);
        }
        return result;
    }

    /**
     * Builds the outgoing message fresh on each touch, so it always reflects the current
     * quantities.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private class NFCListener implements NfcAdapter.CreateNdefMessageCallback, NfcAdapter.OnNdefPushCompleteCallback {

        public NFCListener() {
        }

        @Override
        public NdefMessage createNdefMessage(NfcEvent event) {
            StickerTradeInfo stickerTradeInfo = new StickerTradeInfo();
            List<Sticker> missingStickers = getMissingStickers();
            for (Sticker missingSticker : missingStickers) {
                stickerTradeInfo.getMissing().add(missingSticker.getNumber());
            }
            List<Sticker> repeatedStickers = getRepeatedStickers();
            for (Sticker repeatedSticker : repeatedStickers) {
                stickerTradeInfo.getRepeated().add(repeatedSticker.getNumber());
            }
            Gson gson = new Gson();
            String tradeInfoString = gson.toJson(stickerTradeInfo, StickerTradeInfo.class);
            // The first record is the JSON MIME record that processIntent reads on the receiving
            // side. The second is an Android application record, which makes the receiving device
            // open this app's package.
            return new NdefMessage(
                    NdefRecord.createMime("application/" + getPackageName(), tradeInfoString.getBytes())
                    , NdefRecord.createApplicationRecord(getPackageName()));
        }

        @Override
        public void onNdefPushComplete(NfcEvent event) {
            // A handler is needed to send messages to the activity when this
            // callback occurs, because it happens from a binder thread
            mHandler.obtainMessage(MESSAGE_SENT).sendToTarget();
        }
    }

}
