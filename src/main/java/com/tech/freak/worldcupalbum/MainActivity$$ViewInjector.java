/*
 * Connects MainActivity's ad container: inject looks up the required view by id and stores it in
 * mFrameLayoutAdContainer, and reset sets that field back to null.
 */
package com.tech.freak.worldcupalbum;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frameLayoutAdContainer, "field 'mFrameLayoutAdContainer'");
    target.mFrameLayoutAdContainer = (FrameLayout) view;
  }

  public static void reset(MainActivity target) {
    target.mFrameLayoutAdContainer = null;
  }
}
