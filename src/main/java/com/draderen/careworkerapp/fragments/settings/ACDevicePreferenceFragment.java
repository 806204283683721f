/*
 * Device settings screen. It inflates the device preferences XML and then shows the server
 * hostname and a fixed version string as disabled entries that carry only a title. A change
 * reported to onPreferenceChange is accepted only when the trimmed text of the new value is not
 * empty; otherwise an error dialog is shown and the change is refused.
 */
package com.draderen.careworkerapp.fragments.settings;

import android.preference.Preference;

import com.draderen.careworkerapp.R;

import app.dialog.Dialogs;

public class ACDevicePreferenceFragment extends ACBasePreferenceFragment {
    /**
     * A null value counts as empty. For example "  " trims to "", which shows the error dialog and
     * returns false.
     */
    private boolean validateValue(Preference preference, Object value) {
        String text = value != null ? value.toString().trim() : "";
        if(!text.isEmpty())
        {
            return true;
        }
        else
        {
            showErrorResource(R.string.error_prefs_value_empty);
        }
        return false;
    }

    private void bindHostnamePreference()
    {
        Preference editTextPreference = (Preference) findPreference(getString(R.string.prefs_key_server_hostname));
        editTextPreference.setEnabled(false);
        editTextPreference.setOnPreferenceChangeListener(this);
        // The title shows the current hostname from the injected settings, and the entry is
        // disabled so the hostname can't be edited here.
        editTextPreference.setTitle(settings.getHostName());
    }

    private void bindVersionPreference() {
        Preference editTextPreference = (Preference) findPreference(getString(R.string.prefs_key_app_version));
        // The version is a literal string and is not read from the installed package.
        editTextPreference.setTitle("2.59.1 (2024139)");
        editTextPreference.setEnabled(false);
    }

    private void showErrorResource(int resourceId) {
        showErrorMessage(getString(resourceId));
    }

    private void showErrorMessage(String errorMessage) {
        Dialogs.showError(getActivity(), errorMessage);
    }

    private void initPreferences() {
        bindHostnamePreference();
        bindVersionPreference();
    }

    // OVERRIDES

    @Override
    protected void loadPreferences()
    {
        // The XML must be inflated first, because findPreference returns null for keys not yet
        // added and the bind methods would then throw.
        addPreferencesFromResource(R.xml.preferences_device);

        initPreferences();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        new StringBuilder().append("onPreferenceChange::key = ").append(preference.getKey());
        // The boolean returned decides whether the preference framework stores the new value.
        return validateValue(preference, newValue);
    }
}
