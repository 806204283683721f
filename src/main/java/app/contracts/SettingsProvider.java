/*
 * Contract exposing the current ACUserSettings and an AnalyticsSink through getProfile.
 */
package app.contracts;

import analytics.AnalyticsSink;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

public interface SettingsProvider {
    ACUserSettings getUserSettings();
    AnalyticsSink getProfile();
}
