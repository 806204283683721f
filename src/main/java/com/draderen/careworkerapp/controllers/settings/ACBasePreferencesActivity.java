/*
 * Hosts a preference fragment inside the shared container layout. Subclasses only supply the
 * fragment, and the base swaps it into the container while the views are set up.
 */
package com.draderen.careworkerapp.controllers.settings;

import android.app.Fragment;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivity;

/**
 * Base Preferences Activity
 */

public abstract class ACBasePreferencesActivity extends ACActivity {

    protected abstract Fragment createPreferenceFragment();

    @Override
    protected int getLayoutResId() {

        return R.layout.activity_container;
    }

    @Override
    protected void setupViews(int layoutResId) throws Exception {

        super.setupViews(layoutResId);

        // The transaction targets R.id.layout_container, so it runs after super.setupViews;
        // replace removes any fragment already held in the container.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_container, createPreferenceFragment())
                .commit();
    }




}
