/*
 * Finds the number input, the sticker view and the plus and minus labels by id inside `source` and
 * assigns them to an InsertStickerFragment's fields; `reset` sets all four back to null.
 */
package com.tech.freak.worldcupalbum.stickers.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tech.freak.worldcupalbum.R;

public class InsertStickerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, InsertStickerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editTextStickerNumber, "field 'mEditTextStickerNumber'");
    target.mEditTextStickerNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.stickerView, "field 'mStickerView'");
    // The field is declared as a plain View, so no cast is needed here, unlike the other three
    // fields.
    target.mStickerView = view;
    target.mTextViewPlus = (TextView) finder.findRequiredView(source, R.id.textViewPlus, "field 'mTextViewPlus'");
    view = finder.findRequiredView(source, R.id.textViewMinus, "field 'mTextViewMinus'");
    target.mTextViewMinus = (TextView) view;
  }
  public static void reset(InsertStickerFragment target) {
    target.mEditTextStickerNumber = null;
    target.mStickerView = null;
    target.mTextViewPlus = null;
    target.mTextViewMinus = null;
  }
}
