/*
 * Shows the sticker album summary: a line with the missing, total and repeated counts, a grid of
 * stickers narrowed by a spinner filter, and two buttons that choose whether a tap on a sticker
 * raises or lowers its quantity. onActivityCreated restores the edit mode and filter, builds the
 * adapters and listeners, then calls updateView, which recomputes the title, summary text and grid
 * contents from the sections list. Sections are read lazily from MainActivity through getSections,
 * or are pushed in by setSections, which redraws the screen. A grid tap changes the sticker in
 * memory, writes it to the database on a background task, and refreshes the view once the write
 * finishes.
 */
package com.tech.freak.worldcupalbum.stickers.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tech.freak.worldcupalbum.MainActivity;
import com.tech.freak.worldcupalbum.R;
import com.tech.freak.worldcupalbum.base.BaseActivity;
import com.tech.freak.worldcupalbum.base.BaseFragment;
import com.tech.freak.worldcupalbum.data.DatabaseHelper;
import com.tech.freak.worldcupalbum.model.Section;
import com.tech.freak.worldcupalbum.model.Sticker;
import com.tech.freak.worldcupalbum.sections.ui.SectionFragment.EditMode;
import com.tech.freak.worldcupalbum.sections.ui.adapter.StickersAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SummaryFragment extends BaseFragment {

	private static final String LOG_TAG = SummaryFragment.class.getSimpleName();

	// Variables
	private static final String VAR_EDIT_MODE = "edit_mode";
	/**
	 * These keys are written in onSaveInstanceState and read back in initData.
	 */
	private static final String VAR_SELECTED_FILTER = "selected_filter";

	// Filters identifiers
	private static final int FILTER_ALL_STICKERS = 0;
	/**
	 * The values equal spinner positions, because onItemSelected stores the position directly, so
	 * the entries of summary_stickers_filters must be ordered all, repeated, missing.
	 */
	private static final int FILTER_REPEATED_STICKERS = 1;
	private static final int FILTER_MISSING_STICKERS = 2;

	// Layout
	@InjectView(R.id.textViewGlobalSummary)
	TextView mTextViewGlobalSummary;

	@InjectView(R.id.textViewPlus)
	TextView mTextViewPlus;

	@InjectView(R.id.textViewMinus)
	TextView mTextViewMinus;

	@InjectView(R.id.gridViewStickers)
	GridView mGridViewStickers;

	@InjectView(R.id.spinnerStickerFilter)
	Spinner mSpinnerStickerFilter;

	@InjectView(R.id.progressBar)
	ProgressBar mProgressBar;

	// Vars
	private EditMode mEditMode = EditMode.PLUS;

	/**
	 * Null until the first getSections call, which caches whatever it gets; setSections replaces
	 * the list outright.
	 */
	private ArrayList<Section> mSections;
	private StickersAdapter mStickersAdapter;
	private ArrayAdapter<CharSequence> mStickerFilterAdapter;

	/**
	 * This holds the spinner position of the active filter; a value other than 0, 1 or 2 matches
	 * no case in updateStickerFilters and leaves the grid contents unchanged.
	 */
	private int mSelectedFilter = FILTER_ALL_STICKERS;

	/**
	 * Shared by both buttons: a touch selects the touched button's mode, so every touch event of
	 * one gesture, or a touch on the active button, leaves the same mode. Returning false leaves
	 * the event unconsumed.
	 */
	private OnTouchListener mOnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.textViewPlus:
				mEditMode = EditMode.PLUS;
				break;
			case R.id.textViewMinus:
				mEditMode = EditMode.MINUS;
				break;
			}

			updateEditModeButtons();
			return false;
		}
	};

	/**
	 * Each selection stores the position and rebuilds the whole view, not just the grid.
	 */
	private OnItemSelectedListener mOnFilterSelected = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			mSelectedFilter = position;

			updateView();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	public static SummaryFragment newInstance() {
		return new SummaryFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_summary, container, false);
		ButterKnife.inject(this, v);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Init View
		initData(savedInstanceState);
		// initData runs first so that a restored edit mode reaches updateEditModeButtons inside
		// initViews, and initViews must run before updateView because updateView uses
		// mStickersAdapter.
		initViews();
		initListeners();

		updateView();
	}

	private void initData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mEditMode = (EditMode) savedInstanceState.getSerializable(VAR_EDIT_MODE);
			mSelectedFilter = savedInstanceState.getInt(VAR_SELECTED_FILTER);
		}
	}

	private void initViews() {
		// Show progress bar
		mProgressBar.setVisibility(View.VISIBLE);
		// The grid stays hidden until updateView finds stickers in the adapter, and the progress
		// bar shows until the sections are loaded.
		mGridViewStickers.setVisibility(View.GONE);

		// Actions
		updateEditModeButtons();
		// The adapter starts out holding every sticker; updateView then replaces its contents
		// according to mSelectedFilter.
		mStickersAdapter = new StickersAdapter(((ActionBarActivity) getActivity()).getSupportActionBar()
				.getThemedContext(), getAllStickers(), true);
		mGridViewStickers.setAdapter(mStickersAdapter);

		mStickerFilterAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.summary_stickers_filters,
				android.R.layout.simple_spinner_item);
		mStickerFilterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerStickerFilter.setAdapter(mStickerFilterAdapter);
		mSpinnerStickerFilter.setOnItemSelectedListener(mOnFilterSelected);
	}

	private void initListeners() {

		// Edit Mode touch listener
		mTextViewPlus.setOnTouchListener(mOnTouchListener);
		mTextViewMinus.setOnTouchListener(mOnTouchListener);

		// Sticker item click
		mGridViewStickers.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is a Sticker taken from a section's getStickers list, so the quantity
				// change is made in place before it is saved.
				Sticker item = mStickersAdapter.getItem(position);
				switch (mEditMode) {
				case PLUS:
					item.increaseQuantity();
					saveSticker(item);
					break;
				case MINUS:
					item.decreaseQuantity();
					saveSticker(item);
					break;
				}
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Both values are saved so that initData can restore the mode and filter when the fragment
		// is recreated.
		outState.putSerializable(VAR_EDIT_MODE, mEditMode);
		outState.putInt(VAR_SELECTED_FILTER, mSelectedFilter);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The title lives on the activity's action bar, so it is reapplied on every resume as well
		// as in updateView.
		updateTitle();
	}

	///////////////////////////////////////////////////////////////////////////
	// UI
	///////////////////////////////////////////////////////////////////////////

	private void updateView() {

		updateTitle();

		// Summary with total
		updateSummaryText();

		// Filters
		updateStickerFilters();

		// Progress bar visibility
		if (mStickersAdapter.size() > 0) {
			// A non-empty filtered list shows the grid. An empty one hides the grid and shows the
			// progress bar only while no sections are loaded; for example, with sections loaded
			// but no sticker at quantity 0, the missing filter hides both.
			mProgressBar.setVisibility(View.GONE);
			mGridViewStickers.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(getSections().isEmpty() ? View.VISIBLE : View.GONE);
			mGridViewStickers.setVisibility(View.GONE);
		}
	}

	private void updateTitle() {
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(R.string.navigation_drawer_sticker_summary);
	}

	private void updateStickerFilters() {
		switch (mSelectedFilter) {
		case FILTER_ALL_STICKERS:
			// Each case clears the adapter and then refills it from lists rebuilt out of
			// getSections, so no entries from the previous filter remain.
			mStickersAdapter.clear();
			mStickersAdapter.addAll(getAllStickers());
			break;
		case FILTER_REPEATED_STICKERS:
			mStickersAdapter.clear();
			mStickersAdapter.addAll(getRepeatedStickers());
			break;
		case FILTER_MISSING_STICKERS:
			mStickersAdapter.clear();
			mStickersAdapter.addAll(getMissingStickers());
			break;
		}
	}

	private void updateSummaryText() {
		// Calculate missing and repeated stickers
		List<Sticker> allStickers = getAllStickers();
		// The missing and repeated counts are summed from each Section's own totals, while the
		// total is the size of the flattened list; for example, two sections of 20 stickers give a
		// total of 40.
		int missingStickers = 0;
		int repeatedStickers = 0;
		for (Section s : getSections()) {
			missingStickers += s.getMissingStickers();
			repeatedStickers += s.getRepeatedStickers();
		}

		// Summary with total
		mTextViewGlobalSummary.setText(getString(R.string.section_summary, missingStickers, allStickers.size(),
				repeatedStickers));
	}

	private List<Sticker> getAllStickers() {
		// When there are no sections, including when none have been loaded yet, the result is an
		// empty list.
		ArrayList<Sticker> result = new ArrayList<Sticker>();

		// Collect stickers of all sections
		if (getSections().size() > 0) {
			for (Section s : getSections()) {
				result.addAll(s.getStickers());
			}
		}

		return result;
	}

	private List<Sticker> getRepeatedStickers() {
		ArrayList<Sticker> result = new ArrayList<Sticker>();

		// Filter repeated stickers
		if (getSections().size() > 0) {
			for (Section s : getSections()) {
				for (Sticker sticker : s.getStickers()) {
					// Only quantities of 2 or more count as repeated; a sticker with quantity 1
					// appears in neither this list nor the missing one.
					if (sticker.getQuantity() > 1) {
						result.add(sticker);
					}
				}
			}
		}

		return result;
	}

	private List<Sticker> getMissingStickers() {
		ArrayList<Sticker> result = new ArrayList<Sticker>();

		// Filter missing stickers
		if (getSections().size() > 0) {

			for (Section s : getSections()) {
				for (Sticker sticker : s.getStickers()) {
					// Only a quantity of exactly zero counts as missing.
					if (sticker.getQuantity() == 0) {
						result.add(sticker);
					}
				}
			}
		}

		return result;

	}

	private void updateEditModeButtons() {
		// Exactly one of the two buttons gets the enabled background, matching mEditMode.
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

	private void saveSticker(final Sticker selectedSticker) {
		// The helper is fetched on the UI thread before the task starts, so the background thread
		// never calls getActivity.
		final DatabaseHelper databaseHelper = ((BaseActivity) getActivity()).getDatabaseHelper();

		// Save in database
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// A failed update is only logged; the in-memory quantity stays changed, and
					// onPostExecute still refreshes the view.
					databaseHelper.getStickerDao().update(selectedSticker);
				} catch (SQLException e) {
					Log.e(LOG_TAG, "Unable to update sticker info", e);
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);

				// Refresh Summary Text, unless the user has left the screen meanwhile
				if (isAdded())
					updateView();
			}
		}.execute();
	}

	public List<Section> getSections() {
		if (mSections == null) {
			// If MainActivity returns null, it is replaced with an empty list, which updateView
			// treats as still loading. That empty list is then cached, so later calls do not ask
			// the activity again, and the real list must arrive through setSections.
			mSections = ((MainActivity) getActivity()).getSections();

			if (mSections == null) {
				mSections = new ArrayList<Section>();
			}
		}
		return mSections;
	}

	public void setSections(ArrayList<Section> sections) {
		// This must be called after onActivityCreated, because updateView and
		// updateEditModeButtons use the injected views and the adapter.
		this.mSections = sections;

		updateEditModeButtons();

		updateView();
	}
}
