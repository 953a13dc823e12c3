/*
 * Stand-in for ActionBarSherlock's preference activity (it cannot be linked beside appcompat-v7):
 * a PreferenceActivity that uses the framework's action bar of Theme.Sherlock and hands every
 * selected menu item, home included, to onOptionsItemSelected(com.actionbarsherlock.view.MenuItem).
 */
package com.actionbarsherlock.app;

import android.preference.PreferenceActivity;

import com.actionbarsherlock.view.MenuItem;

public abstract class SherlockPreferenceActivity extends PreferenceActivity {

    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }

    @Override
    public final boolean onOptionsItemSelected(final android.view.MenuItem item) {
        return onOptionsItemSelected(new MenuItem() {
            @Override
            public int getItemId() {
                return item.getItemId();
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
