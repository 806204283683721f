/*
 * Base preference fragment that fills its user context and device settings from the session
 * component in onCreate, then asks the subclass to add its preferences; it also accepts every
 * preference change and can find the group that directly holds a preference.
 */
package com.draderen.careworkerapp.fragments.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;

import app.services.ApplicationServices;

/**
 * Base of the settings screens: injects the user context and device settings from the session
 * component, then lets the subclass load its preferences.
 */
public abstract class ACBasePreferenceFragment extends PreferenceFragment
        implements Preference.OnPreferenceChangeListener {

    ACUserContext userContext;
    ACDeviceSettings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before loadPreferences so subclasses can read userContext and settings
        // while building their screen.
        ApplicationServices.getSessionComponent().inject(this);
        loadPreferences();
    }

    /**
     * Adds this screen's preferences.
     */
    protected abstract void loadPreferences();

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true lets each change be stored; a subclass overrides this to reject one.
        return true;
    }

    /**
     * The group on this screen that holds the preference, or null.
     */
    protected PreferenceGroup findGroupOf(Preference preference) {
        if (preference == null) {
            return null;
        }
        return findGroupOf(getPreferenceScreen(), preference);
    }

    /**
     * Depth-first search by reference: returns the group whose direct child is the preference,
     * trying children in order and descending into nested groups; null if the subtree lacks it.
     */
    private static PreferenceGroup findGroupOf(PreferenceGroup group, Preference preference) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference child = group.getPreference(i);
            if (child == preference) {
                return group;
            }
            if (child instanceof PreferenceGroup) {
                PreferenceGroup found = findGroupOf((PreferenceGroup) child, preference);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
