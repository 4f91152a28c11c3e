/*
 * Builds the drawer list and routes each pick to the hosting activity. The click listener passes
 * the raw ListView position, header rows included, to selectItem, which closes the drawer if setUp
 * has run and then calls the activity back. The host must implement the callback interface and
 * call setUp once its layout exists. It must also push section lists through sectionsUpdated only
 * after onCreateView has built the adapter.
 */
package com.tech.freak.worldcupalbum.navigation.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.freak.worldcupalbum.R;
import com.tech.freak.worldcupalbum.base.BaseFragment;
import com.tech.freak.worldcupalbum.model.Section;
import com.tech.freak.worldcupalbum.navigation.ui.adapter.SectionsAdapter;

import java.util.ArrayList;

/**
 * The navigation drawer: position 0 is the summary, 1 the insert-sticker screen, and 2 and up one
 * row per section. A choice is reported to the activity and closes the drawer.
 */
public class NavigationDrawerFragment extends BaseFragment {

    /**
     * Implemented by the activity that hosts this fragment.
     */
    public static interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    // Keeps a list of its own, so the activity's list is never changed through the adapter.
    private SectionsAdapter mSectionsAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is cast here, so an activity without the callback interface fails with
        // ClassCastException as soon as the fragment attaches.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment see option clicks, so the home button can reach the drawer toggle.
        setHasOptionsMenu(true);
        // On recreation the content fragment is restored by the fragment manager.
        if (savedInstanceState == null)
            selectItem(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        // The two headers take positions 0 and 1, so section rows start at 2; for example, the
        // third section sits at position 4.
        listView.addHeaderView(newHeader(inflater, listView, R.string.navigation_drawer_sticker_summary));
        listView.addHeaderView(newHeader(inflater, listView, R.string.navigation_drawer_insert_sticker));
        // Starts with no rows; sections appear only once sectionsUpdated fills it.
        mSectionsAdapter = new SectionsAdapter(getActivity(), new ArrayList<Section>());
        listView.setAdapter(mSectionsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header offset is subtracted, so the receiver gets the header-inclusive index.
                selectItem(position);
            }
        });
        return listView;
    }

    private View newHeader(LayoutInflater inflater, ViewGroup parent, int stringId) {
        TextView textView = (TextView) inflater.inflate(R.layout.section_item, parent, false);
        textView.setText(stringId);
        return textView;
    }

    /**
     * Makes the drawer open by swipe and by the action bar's home button.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // The view found by this id is what closeDrawer later slides shut.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The two strings are the accessibility descriptions announced when the drawer opens and
        // closes.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Sets the home indicator to match whether the drawer is currently open.
        mDrawerToggle.syncState();
    }

    public void sectionsUpdated(ArrayList<Section> sections) {
        // Clearing first means pushing the same list twice still leaves one row per section. This
        // must run after onCreateView, when the adapter exists.
        mSectionsAdapter.clear();
        mSectionsAdapter.addAll(sections);
    }

    private void selectItem(int position) {
        // During onCreate, setUp has not run yet, so the first selectItem(0) only notifies the
        // activity and closes nothing.
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        mCallbacks.onNavigationDrawerItemSelected(position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button and opens or closes the drawer; every other item falls
        // through to the default handling.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
