/*
 * Assigns the SectionFragment view fields from the given source, looking up each by its layout id,
 * and reset sets them back to null. SectionFragment calls inject from onCreateView, so the fields
 * are set before any of its later lifecycle methods use them.
 */
package com.tech.freak.worldcupalbum.sections.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tech.freak.worldcupalbum.R;

public class SectionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SectionFragment target, Object source) {
    View view;
    // Each lookup is required, so if fragment_section lacks one of these ids, ButterKnife throws
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.textViewSectionSummary, "field 'mTextViewSectionSummary'");
    target.mTextViewSectionSummary = (TextView) view;
    view = finder.findRequiredView(source, R.id.gridViewStickers, "field 'mGridViewStickers'");
    target.mGridViewStickers = (GridView) view;
    view = finder.findRequiredView(source, R.id.textViewPlus, "field 'mTextViewPlus'");
    target.mTextViewPlus = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewMinus, "field 'mTextViewMinus'");
    target.mTextViewMinus = (TextView) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  /**
   * Sets all five fields to null; after this the fragment must inject again before it touches any
   * of them.
   */
  public static void reset(SectionFragment target) {
    target.mTextViewSectionSummary = null;
    target.mGridViewStickers = null;
    target.mTextViewPlus = null;
    target.mTextViewMinus = null;
    target.mProgressBar = null;
  }
}
