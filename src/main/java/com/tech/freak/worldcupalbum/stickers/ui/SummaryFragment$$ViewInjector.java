/*
 * Binds SummaryFragment's six annotated view fields to views found under a given source. inject
 * looks up each id through the finder, passing a string that names the field being filled, and
 * casts the result to that field's widget type. reset sets the same six fields back to null.
 * inject must run before the fragment uses any of these fields.
 */
package com.tech.freak.worldcupalbum.stickers.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tech.freak.worldcupalbum.R;

public class SummaryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tech.freak.worldcupalbum.stickers.ui.SummaryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewGlobalSummary, "field 'mTextViewGlobalSummary'");
    target.mTextViewGlobalSummary = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewPlus, "field 'mTextViewPlus'");
    target.mTextViewPlus = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewMinus, "field 'mTextViewMinus'");
    target.mTextViewMinus = (TextView) view;
    view = finder.findRequiredView(source, R.id.gridViewStickers, "field 'mGridViewStickers'");
    target.mGridViewStickers = (GridView) view;
    view = finder.findRequiredView(source, R.id.spinnerStickerFilter, "field 'mSpinnerStickerFilter'");
    target.mSpinnerStickerFilter = (Spinner) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  /**
   * This must clear exactly the fields that inject sets, so a field added to one method has to be
   * added to the other as well.
   */
  public static void reset(com.tech.freak.worldcupalbum.stickers.ui.SummaryFragment target) {
    target.mTextViewGlobalSummary = null;
    target.mTextViewPlus = null;
    target.mTextViewMinus = null;
    target.mGridViewStickers = null;
    target.mSpinnerStickerFilter = null;
    target.mProgressBar = null;
  }
}
