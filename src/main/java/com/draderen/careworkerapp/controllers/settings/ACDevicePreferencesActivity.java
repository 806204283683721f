/*
 * Shows device preferences: the base container activity hosts a device preference fragment that
 * receives the launching intent's extras, and no options menu is built.
 */
package com.draderen.careworkerapp.controllers.settings;

import android.app.Fragment;
import android.view.Menu;

import com.draderen.careworkerapp.fragments.settings.ACDevicePreferenceFragment;

/**
 * Device Preferences Activity
 */

public class ACDevicePreferencesActivity extends ACBasePreferencesActivity {

    @Override
    protected Fragment createPreferenceFragment() {

        Fragment fragment = new ACDevicePreferenceFragment();
        // Forwards the launching intent's extras unchanged; if the intent carries no extras, the
        // fragment's arguments are null.
        fragment.setArguments(getIntent().getExtras());

        return fragment;
    }

    @Override
    protected void configureMenu(Menu menu) {

        // We don't show this menu
    }

}
