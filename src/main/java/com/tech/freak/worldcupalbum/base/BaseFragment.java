/*
 * Declares an empty support-library Fragment subclass that adds no behavior.
 */
package com.tech.freak.worldcupalbum.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
