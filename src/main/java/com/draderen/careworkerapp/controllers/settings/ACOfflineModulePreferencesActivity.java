/*
 * Shows offline module preferences: the base container activity hosts an offline module preference
 * fragment that receives the launching intent's extras, and no options menu is built.
 */
package com.draderen.careworkerapp.controllers.settings;

import android.app.Fragment;
import android.view.Menu;

import com.draderen.careworkerapp.fragments.settings.ACOfflineModulePreferenceFragment;

/**
 * Offline Module Preferences Activity
 */

public class ACOfflineModulePreferencesActivity extends ACBasePreferencesActivity {

    @Override
    protected Fragment createPreferenceFragment() {

        Fragment fragment = new ACOfflineModulePreferenceFragment();
        fragment.setArguments(getIntent().getExtras());

        return fragment;
    }


    /**
     * Left empty so that no items are added to the options menu here.
     */
    @Override
    protected void configureMenu(Menu menu) {

        // We don't show this menu
    }

}
