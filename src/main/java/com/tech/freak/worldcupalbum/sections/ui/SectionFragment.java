/*
 * Shows the stickers of one section in a grid and lets the user change their counts. The section
 * travels in the fragment arguments, and getSection reads it back from there each time.
 * onActivityCreated runs the setup in a fixed order: first the restored edit mode, then the views
 * and adapter, then the listeners, then a first refresh. Tapping a grid cell adds or removes one
 * copy, depending on the PLUS or MINUS mode chosen by touching a button. The change is written to
 * the database on a background task, and the screen refreshes once the write ends.
 */
package com.tech.freak.worldcupalbum.sections.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tech.freak.worldcupalbum.R;
import com.tech.freak.worldcupalbum.base.BaseActivity;
import com.tech.freak.worldcupalbum.base.BaseFragment;
import com.tech.freak.worldcupalbum.data.DatabaseHelper;
import com.tech.freak.worldcupalbum.model.Section;
import com.tech.freak.worldcupalbum.model.Sticker;
import com.tech.freak.worldcupalbum.sections.ui.adapter.StickersAdapter;

import java.sql.SQLException;
import java.util.ArrayList;

public class SectionFragment extends BaseFragment {
    private static final String LOG_TAG = SectionFragment.class.getSimpleName();

    /**
     * Bundle keys: the two ARG keys belong to the arguments set in newInstance, the VAR key to the
     * saved instance state.
     */
    private static final String ARG_SECTION = "section";
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String VAR_EDIT_MODE = "edit_mode";

    public static enum EditMode {
        PLUS, MINUS
    }

    @InjectView(R.id.textViewSectionSummary)
    TextView mTextViewSectionSummary;

    @InjectView(R.id.gridViewStickers)
    GridView mGridViewStickers;

    @InjectView(R.id.textViewPlus)
    TextView mTextViewPlus;

    @InjectView(R.id.textViewMinus)
    TextView mTextViewMinus;

    @InjectView(R.id.progressBar)
    ProgressBar mProgressBar;

    private StickersAdapter mStickersAdapter;

    /**
     * PLUS is the default when no saved state is restored.
     */
    private EditMode mEditMode = EditMode.PLUS;

    public static SectionFragment newInstance(int section_number, Section section) {
        SectionFragment f = new SectionFragment();

        Bundle args = new Bundle();
        // The section must be Serializable to go into the Bundle, which is why Section implements
        // it.
        args.putSerializable(ARG_SECTION, section);
        args.putInt(ARG_SECTION_NUMBER, section_number);
        f.setArguments(args);

        return f;
    }

    public SectionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_section, container, false);
        ButterKnife.inject(this, v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initData must run before initViews, since updateEditModeButtons reads the mode;
        // initViews must run before the listeners and updateView, which both use mStickersAdapter.
        initData(savedInstanceState);
        initViews();
        initListeners();
        updateView();
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the mode that onSaveInstanceState stored, so the chosen mode survives
            // recreation such as a rotation.
            mEditMode = (EditMode) savedInstanceState.getSerializable(VAR_EDIT_MODE);
        }
    }

    private void initViews() {
        // The grid stays hidden behind the progress bar until updateView finds stickers in the
        // adapter.
        mProgressBar.setVisibility(View.VISIBLE);
        mGridViewStickers.setVisibility(View.GONE);

        updateEditModeButtons();

        // The adapter gets its own list, but that list holds the same Sticker objects as the
        // section's collection, so quantity changes made through the grid are the ones the summary
        // counts.
        mStickersAdapter = new StickersAdapter(
                ((ActionBarActivity) getActivity()).getSupportActionBar().getThemedContext(),
                new ArrayList<Sticker>(getSection().getStickers()), true);
        mGridViewStickers.setAdapter(mStickersAdapter);
    }

    private void initListeners() {


        mTextViewPlus.setOnTouchListener(mOnTouchListener);
        mTextViewMinus.setOnTouchListener(mOnTouchListener);

        mGridViewStickers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The quantity changes in memory first, on the UI thread, and saveSticker then
                // stores the changed object.
                final Sticker selectedSticker = mStickersAdapter.getItem(position);
                switch (mEditMode) {
                    case PLUS:
                        selectedSticker.increaseQuantity();
                        saveSticker(selectedSticker);
                        break;
                    case MINUS:
                        selectedSticker.decreaseQuantity();
                        saveSticker(selectedSticker);
                        break;
                }
            }
        });
    }

    /**
     * Must run on the UI thread, with the fragment added. It is called from onActivityCreated and
     * from onPostExecute.
     */
    private void updateView() {
        updateTitle();

        // Format arguments go in the order missing, total, repeated; with quantities 0, 1 and 3
        // over a range of 3, that gives 1, 3 and 2.
        mTextViewSectionSummary.setText(getString(R.string.section_summary, getSection().getMissingStickers(),
                getSection().getTotalStickers(), getSection().getRepeatedStickers()));

        mStickersAdapter.notifyDataSetChanged();

        // An empty adapter keeps the progress bar showing in place of the grid.
        if (mStickersAdapter.size() > 0) {
            mProgressBar.setVisibility(View.GONE);
            mGridViewStickers.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mGridViewStickers.setVisibility(View.GONE);
        }
    }

    private void updateTitle() {
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
                getString(SectionUtils.getSectionResources(getSection()).getStringId()));
    }

    // Touching a button selects its mode: adding or removing stickers
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches on any other view leave the mode unchanged, but the buttons are still
            // redrawn.
            switch (v.getId()) {
                case R.id.textViewPlus:
                    mEditMode = EditMode.PLUS;
                    break;
                case R.id.textViewMinus:
                    mEditMode = EditMode.MINUS;
                    break;
            }
            updateEditModeButtons();
            // Returning false leaves the touch unconsumed, so the view's own handling of the event
            // still goes ahead.
            return false;
        }
    };

    private void saveSticker(final Sticker selectedSticker) {
        // The helper is read on the UI thread before the task starts, so the activity must be a
        // BaseActivity.
        final DatabaseHelper databaseHelper = ((BaseActivity) getActivity()).getDatabaseHelper();

        (new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The update is keyed by the sticker number, which is the primary key.
                    databaseHelper.getStickerDao().update(selectedSticker);
                } catch (SQLException e) {
                    // A failed write is only logged, and the in-memory quantity keeps its new
                    // value, so the screen can show a count the database lacks.
                    Log.e(LOG_TAG, "Unable to update sticker info", e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The user may have left the screen while the write ran.
                if (isAdded())
                    updateView();
            }
        }).execute();
    }

    /**
     * The selected mode's button gets the enabled background and the other button the disabled
     * one.
     */
    private void updateEditModeButtons() {
        switch (mEditMode) {
            case PLUS:
                mTextViewPlus.setBackgroundResource(R.drawable.edit_mode_enabled);
                mTextViewMinus.setBackgroundResource(R.drawable.edit_mode_disabled);
                break;
            case MINUS:
                mTextViewPlus.setBackgroundResource(R.drawable.edit_mode_disabled);
                mTextViewMinus.setBackgroundResource(R.drawable.edit_mode_enabled);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the action bar title again each time the fragment resumes.
        updateTitle();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(VAR_EDIT_MODE, mEditMode);
    }

    public Section getSection() {
        // Throws if the fragment was created without arguments, so newInstance is the way to build
        // one.
        return (Section) getArguments().getSerializable(ARG_SECTION);
    }
}
