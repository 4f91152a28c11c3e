/*
 * Finds the three child views of a sticker cell by id inside `source` and assigns them to a
 * StickerViewHolder's fields; `reset` sets the same fields back to null.
 */
package com.tech.freak.worldcupalbum.sections.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tech.freak.worldcupalbum.R;

public class StickersAdapter$StickerViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, StickersAdapter.StickerViewHolder target, Object source) {
    View view;
    // The string names the target field, so a missing id can be reported against that field rather
    // than failing silently.
    view = finder.findRequiredView(source, R.id.textViewStickerNumber, "field 'mTextViewStickerNumber'");
    target.mTextViewStickerNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewStickerQuantity, "field 'mTextViewStickerQuantity'");
    target.mTextViewStickerQuantity = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearLayoutContainer, "field 'mLinearLayoutContainer'");
    target.mLinearLayoutContainer = (LinearLayout) view;
  }
  /**
   * After this call the holder no longer references the cell's views, so binding a sticker through
   * it would hit null fields.
   */
  public static void reset(StickersAdapter.StickerViewHolder target) {
    target.mTextViewStickerNumber = null;
    target.mTextViewStickerQuantity = null;
    target.mLinearLayoutContainer = null;
  }
}
