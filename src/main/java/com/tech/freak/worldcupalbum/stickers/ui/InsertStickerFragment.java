/*
 * Lets the user type a sticker number, shows the matching sticker, and changes its owned quantity
 * by one each time the sticker is tapped. The sections to search arrive as fragment arguments, and
 * the chosen number is kept across recreation through the saved state. A TextWatcher turns the
 * typed text into the selected number, two labels switch between adding and removing, and each
 * change is written to the database on a background task. `onCreateView` must inject the views
 * before `onActivityCreated` loads data, attaches listeners and draws.
 */
package com.tech.freak.worldcupalbum.stickers.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tech.freak.worldcupalbum.R;
import com.tech.freak.worldcupalbum.base.BaseActivity;
import com.tech.freak.worldcupalbum.base.BaseFragment;
import com.tech.freak.worldcupalbum.data.DatabaseHelper;
import com.tech.freak.worldcupalbum.model.Section;
import com.tech.freak.worldcupalbum.model.Sticker;
import com.tech.freak.worldcupalbum.sections.ui.SectionFragment;
import com.tech.freak.worldcupalbum.sections.ui.adapter.StickersAdapter;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Custom sticker number input view.
 */
public class InsertStickerFragment extends BaseFragment {

    private static final String LOG_TAG = InsertStickerFragment.class.getSimpleName();
    private static final String ARG_SECTIONS = "sections";
    private static final String VAR_SELECTED_STICKER_NUMBER = "selected_sticker";

    private ArrayList<Section> mSections;
    /**
     * New fragments start in adding mode.
     */
    private SectionFragment.EditMode mEditMode = SectionFragment.EditMode.PLUS;

    @InjectView(R.id.editTextStickerNumber)
    EditText mEditTextStickerNumber;

    @InjectView(R.id.textViewPlus)
    TextView mTextViewPlus;

    @InjectView(R.id.textViewMinus)
    TextView mTextViewMinus;

    @InjectView(R.id.stickerView)
    View mStickerView;
    /**
     * Built over the whole fragment layout so StickersAdapter.bindStickerView can draw the
     * selected sticker into mStickerView.
     */
    private StickersAdapter.StickerViewHolder mStickerViewHolder;

    /**
     * Null means nothing has been selected yet. Clearing the input does not reset it, so after a
     * tap the same sticker stays selected.
     */
    private Integer mSelectedStickerNumber;

    /**
     * Shared by both labels, so a tap on either one flips the mode: tapping minus while in PLUS
     * switches to MINUS, and tapping again switches back.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (mEditMode) {
                case PLUS:
                    mEditMode = SectionFragment.EditMode.MINUS;
                    break;
                case MINUS:
                    mEditMode = SectionFragment.EditMode.PLUS;
                    break;
            }

            updateEditModeButtons();
        }
    };

    private View.OnClickListener mOnStickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps on the sticker do nothing until a number has been typed or restored.
            if (mSelectedStickerNumber != null) {
                switch (mEditMode) {
                    case PLUS:
                        increaseStickerCount();
                        // Emptying the field fires the watcher with empty text, which goes to
                        // clearView instead of changing the selection.
                        clearEditText();
                        break;
                    case MINUS:
                        decreaseStickerCount();
                        clearEditText();
                        break;
                }

            }

        }
    };

    // Selects the sticker matching the typed number
    private TextWatcher mStickerNumberWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                try {
                    int stickerNumber = Integer.parseInt(s.toString());

                    // The number is stored before the lookup, so a number that is valid but absent
                    // from the sections still becomes the selection. Later taps then show the
                    // not-selected error.
                    if (Sticker.isValidStickerNumber(stickerNumber)) {
                        mSelectedStickerNumber = stickerNumber;

                        Sticker selectedSticker = Section.findStickerByNumber(getSections(), mSelectedStickerNumber);

                        if (selectedSticker != null) {
                            updateView();
                        } else {
                            Toast.makeText(getActivity(), R.string.error_sticker_number_not_found, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        clearView();

                        Toast.makeText(getActivity(), R.string.error_invalid_sticker_number, Toast.LENGTH_SHORT).show();
                    }
                } catch (NumberFormatException e) {
                    clearView();
                }
            } else {
                clearView();
            }
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param sectionItems Sections to look stickers up in.
     * @return A new instance of fragment {@link com.tech.freak.worldcupalbum.stickers.ui.InsertStickerFragment}.
     */
    public static InsertStickerFragment newInstance(ArrayList<Section> sectionItems) {
        // Stored as a Serializable argument so the list is available again when the system
        // recreates the fragment.
        InsertStickerFragment fragment = new InsertStickerFragment();

        Bundle args = new Bundle();

        args.putSerializable(ARG_SECTIONS, sectionItems);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Android recreates fragments through this no-argument constructor, which is why the data goes
     * through newInstance arguments.
     */
    public InsertStickerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_insert_sticker, container, false);
        ButterKnife.inject(this, v);

        // Injects from the same root as the line above, so the holder and this fragment refer to
        // the same child views.
        mStickerViewHolder = new StickersAdapter.StickerViewHolder(v);

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only a non-null selection is written; restoreVars checks containsKey before reading it
        // back.
        if (mSelectedStickerNumber != null) {
            outState.putSerializable(VAR_SELECTED_STICKER_NUMBER, mSelectedStickerNumber);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initData runs before initListeners, so the text restored in restoreVars does not fire
        // the watcher. updateView then draws the restored sticker.
        initData(savedInstanceState);
        initListeners();
        updateView();
    }

    private void initData(Bundle savedInstanceState) {
        // Unchecked cast; this needs the fragment to have been created through newInstance,
        // otherwise the arguments are missing.
        mSections = (ArrayList<Section>) getArguments().getSerializable(ARG_SECTIONS);

        if (savedInstanceState != null) {
            restoreVars(savedInstanceState);
        }

        // With no sections there is nothing to look up, so input stays disabled until setSections
        // provides a non-null list.
        if (mSections.size() == 0) {
            disableEdit();
        }
    }

    private void restoreVars(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey(VAR_SELECTED_STICKER_NUMBER)) {
            mSelectedStickerNumber = savedInstanceState.getInt(VAR_SELECTED_STICKER_NUMBER);
        }

        if (mSelectedStickerNumber != null) {
            mEditTextStickerNumber.setText(Integer.toString(mSelectedStickerNumber));
        }
    }

    /**
     * Leaves the sticker view unchanged when nothing is selected or the number is not found, but
     * the mode labels are refreshed in every case.
     */
    public void updateView() {
        if (mSelectedStickerNumber != null) {
            Sticker sticker = Section.findStickerByNumber(getSections(), mSelectedStickerNumber);

            if (sticker != null) {
                // true makes the sticker use its section's drawable as background, not the empty
                // or full drawable.
                StickersAdapter.bindStickerView(mStickerView, sticker, mStickerViewHolder, true);

            }
        }

        updateEditModeButtons();
    }

    private void clearView() {

    }

    private void initListeners() {
        mEditTextStickerNumber.addTextChangedListener(mStickerNumberWatcher);

        mTextViewMinus.setOnClickListener(mOnClickListener);
        mTextViewPlus.setOnClickListener(mOnClickListener);

        mStickerView.setOnClickListener(mOnStickerClickListener);
    }

    private void clearEditText() {
        mEditTextStickerNumber.setText("");
    }

    private void increaseStickerCount() {
        // Looked up again in mSections on each tap, so the change applies to the Sticker object
        // held in that list.
        Sticker selectedSticker = Section.findStickerByNumber(getSections(), mSelectedStickerNumber);

        if (selectedSticker != null) {
            // A quantity of 0 before the increase means this copy is the first one, so the user is
            // told a new sticker was added.
            if (selectedSticker.getQuantity() == 0) {
                Toast.makeText(getActivity(), R.string.insert_sticker_new_sticker_added, Toast.LENGTH_SHORT).show();
            }

            // The in-memory count changes and the view redraws right away, before the background
            // write finishes.
            selectedSticker.increaseQuantity();

            saveSticker(selectedSticker);

            updateView();
        } else {
            showStickerNotSelectedError();
        }
    }

    private void decreaseStickerCount() {
        Sticker selectedSticker = Section.findStickerByNumber(getSections(), mSelectedStickerNumber);

        if (selectedSticker != null) {
            selectedSticker.decreaseQuantity();

            saveSticker(selectedSticker);

            updateView();
        } else {
            showStickerNotSelectedError();
        }
    }

    private void saveSticker(final Sticker selectedSticker) {
        // The hosting activity must be a BaseActivity, or this cast throws.
        final DatabaseHelper databaseHelper = ((BaseActivity) getActivity()).getDatabaseHelper();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Runs on the main thread before the write; input is disabled until onPostExecute
                // turns it back on.
                disableEdit();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    databaseHelper.getStickerDao().update(selectedSticker);
                } catch (SQLException e) {
                    // A failed update is only logged, so the in-memory quantity keeps the new
                    // value even though it was not stored.
                    Log.e(LOG_TAG, "Unable to update sticker info", e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                enableEdit();
            }
        }.execute();
    }

    private void enableEdit() {
        mEditTextStickerNumber.setEnabled(true);
    }

    private void disableEdit() {
        mEditTextStickerNumber.setEnabled(false);
    }

    private void showStickerNotSelectedError() {
        Toast.makeText(getActivity(), R.string.error_sticker_not_selected, Toast.LENGTH_SHORT).show();
    }

    public ArrayList<Section> getSections() {
        return mSections;
    }

    /**
     * Passing null stores null and changes nothing else; a non-null list re-enables input and
     * redraws the current selection.
     */
    public void setSections(ArrayList<Section> sections) {
        this.mSections = sections;

        if (sections != null) {
            enableEdit();

            updateView();
        }
    }

    /**
     * Gives the active mode's label the enabled background and the other label the disabled one.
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
}
