/*
 * Describes the modules a user can keep for offline use and decides whether each is available.
 * moduleTitleIds lists the preference string resources, and getModuleTitle maps each one to a
 * display title. isModuleVisible checks the user's permissions and config, isPrefEnabled reads the
 * user's on/off choice from default shared preferences, and isModuleAvailable requires both.
 */
package app.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.StringRes;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACProgressNotePermissions;

public class OfflineModules {

    // PREF always specify preference main label in Resources
    public static final int[] moduleTitleIds = {
            R.string.prefs_offline_module_schedule,
            R.string.prefs_offline_module_services,
            R.string.prefs_offline_module_clients,
            R.string.prefs_offline_module_caseload,
            R.string.prefs_offline_module_tasks,
            R.string.prefs_offline_module_funding,
            R.string.prefs_offline_module_risks,
            R.string.prefs_offline_module_progress_notes,
            R.string.prefs_offline_module_medical_history,
            R.string.prefs_offline_module_forms2,
            R.string.prefs_offline_module_service_tasks2
    };

    /**
     * Used to resolve strings and to open the default shared preferences.
     */
    private final Context context;
    /**
     * Source of the permissions and config that decide module visibility.
     */
    private final ACUserContext userContext;

    public OfflineModules(Context context, ACUserContext userContext) {
        this.context = context;
        this.userContext = userContext;
    }

    /**
     * Switching on R.string ids works only because they are compile-time constants. An id with no
     * matching case yields an empty string, so adding a module also needs a case here.
     */
    public static String getModuleTitle(Context context, @StringRes int mTitleResId) {
        // PREF always add a translation here for the Title that might be used in Preference
        switch (mTitleResId) {
            case R.string.prefs_offline_module_schedule: return context.getString(R.string.schedule);
            case R.string.prefs_offline_module_services: return context.getString(R.string.title_services);
            case R.string.prefs_offline_module_clients: return context.getString(R.string.clients);
            case R.string.prefs_offline_module_caseload: return context.getString(R.string.caseload);
            case R.string.prefs_offline_module_tasks: return context.getString(R.string.tasks);
            case R.string.prefs_offline_module_funding: return context.getString(R.string.funding);
            case R.string.prefs_offline_module_risks: return context.getString(R.string.title_risks);
            case R.string.prefs_offline_module_progress_notes: return context.getString(R.string.progress_notes);
            case R.string.prefs_offline_module_medical_history: return context.getString(R.string.medical_history);
            case R.string.prefs_offline_module_forms2: return context.getString(R.string.title_all_forms);
            case R.string.prefs_offline_module_service_tasks2: return context.getString(R.string.service_tasks);
        }
        // TODO for newly added modules, add Source string resource above AND in given locale
        return "";
    }

    // Whether the module is shown for the current user's permissions and config
    public boolean isModuleVisible(@StringRes int mPrefResId) {
        // PREF customise visibility on system config/features/permissions here
        switch (mPrefResId) {
            case R.string.prefs_offline_module_caseload:
                // Caseload is visible only when the CASELOAD permission grants view.
                return userContext.getPermissions().getPermission(ACPermissionType.CASELOAD).view();
            case R.string.prefs_offline_module_risks:
                // Risks and medical history use clinical permissions looked up by key, each
                // needing view.
                return userContext.getPermissions().clinicalPermission("risk_assessment").view();
            case R.string.prefs_offline_module_medical_history:
                return userContext.getPermissions().clinicalPermission("medical_history").view();
            case R.string.prefs_offline_module_progress_notes:
                // Progress notes are visible only when the config gives at least one note type the
                // user may view.
                return !ACProgressNotePermissions.getViewNoteTypes(userContext.getConfig()).isEmpty();

            // Below modules are not controlled by System permissions and are always visible
            case R.string.prefs_offline_module_schedule:
            case R.string.prefs_offline_module_clients:
            case R.string.prefs_offline_module_forms2:
            case R.string.prefs_offline_module_service_tasks2:
            case R.string.prefs_offline_module_services:
                return true;
        }
        // Any id without a case here is hidden. That includes the tasks and funding entries of
        // moduleTitleIds, because neither has a case.
        return false;
    }

    public boolean isPrefEnabled(@StringRes int mPrefResId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference key is the resolved text of the resource id, and an unset key reads as
        // false, so a module counts as disabled until the user turns it on.
        return preferences.getBoolean(context.getString(mPrefResId), false);
    }

    public boolean hasVisitSignatures() {
        // True when the user's permissions include the named visit-signatures feature flag.
        return userContext.getPermissions().hasFeature("VisitSignaturesFeature");
    }

    public boolean isModuleAvailable(@StringRes int mPrefResId) {
        // The preference is read only for a visible module. For example, risks with view
        // permission but an unset preference returns false.
        return isModuleVisible(mPrefResId) && isPrefEnabled(mPrefResId);
    }
}
