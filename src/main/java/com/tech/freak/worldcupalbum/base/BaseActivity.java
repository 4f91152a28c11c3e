package com.tech.freak.worldcupalbum.base;

import android.support.v7.app.ActionBarActivity;

import butterknife.ButterKnife;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.tech.freak.worldcupalbum.data.DatabaseHelper;

/**
 * Common base for the app's activities: binds the @InjectView fields as soon as the content view
 * is set, and holds the database helper until the activity is destroyed.
 */
public class BaseActivity extends ActionBarActivity {

    private DatabaseHelper mDatabaseHelper;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.inject(this);
    }

    public DatabaseHelper getDatabaseHelper() {
        if (mDatabaseHelper == null) {
            mDatabaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return mDatabaseHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDatabaseHelper != null) {
            OpenHelperManager.releaseHelper();
            mDatabaseHelper = null;
        }
    }
}
