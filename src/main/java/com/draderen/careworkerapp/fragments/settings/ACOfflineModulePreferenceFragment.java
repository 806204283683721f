/*
 * Offline modules settings screen. After inflating the module preferences XML, it removes each
 * module entry that OfflineModules reports as not visible for the current user context. A module's
 * preference key is its localized title string. Each entry is removed through the parent group
 * returned by findGroupOf; when no group is found, the case is only logged.
 */
package com.draderen.careworkerapp.fragments.settings;

import android.preference.Preference;
import android.preference.PreferenceGroup;

import com.draderen.careworkerapp.R;

import app.sync.OfflineModules;

import device.DebugLogger;

public class ACOfflineModulePreferenceFragment extends ACBasePreferenceFragment
{
    private void removeDisabledModules()
    {
        OfflineModules offlineModules = new OfflineModules(getActivity(), userContext);

        for (int moduleTitleId : OfflineModules.moduleTitleIds)
        {
            if (!offlineModules.isModuleVisible(moduleTitleId))
            {
                String moduleTitle = getString(moduleTitleId);
                // Looks up the entry by the title text, so the XML keys must match these strings
                // exactly.
                Preference preference = findPreference(moduleTitle);

                PreferenceGroup group = findGroupOf(preference);
                if (group != null)
                    group.removePreference(preference);
                else
                    DebugLogger.logDebug(this, "initView : no preference found for module : " + moduleTitle);
            }
        }
    }

    private void setupPreferences()
    {
        removeDisabledModules();
    }

    @Override
    protected void loadPreferences()
    {
        addPreferencesFromResource(R.xml.preferences_offline_modules);

        setupPreferences();
    }
}
