package app.navigation;

import android.content.Context;
import android.content.Intent;

import app.image2.VelnonorAppRegistry;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorAppArray;

import java.util.Locale;

/**
 * The entries of the navigation drawer: each one's title, icons and the screen it opens. The
 * screens are named by class, since most of them sit on top of the drawer's own activity.
 * VELNONOR1 to VELNONOR3 stand for the first three apps of VelnonorAppRegistry.
 */
public enum NavigationItem {
    MESSAGES(R.string.fourth_menu_option, R.drawable.ic_comment_redesign, R.drawable.ic_button_comment_filled,
            "com.draderen.careworkerapp.controllers.activities.messaging.MessagingActivity"),
    CASELOAD(R.string.caseload, R.drawable.person_icon, R.drawable.person_icon,
            "com.draderen.careworkerapp.controllers.caseload.ACCaseLoadListActivity"),
    SCHEDULE(R.string.schedule, R.drawable.calendar, R.drawable.calendar,
            "com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity"),
    // The open activities: the open work sessions and the upload queue, each with its full list.
    ACTIVITIES(R.string.navigation_activities, R.drawable.ic_clock, R.drawable.ic_clock,
            "com.draderen.careworkerapp.controllers.activities.ACOpenActivitiesActivity"),
    TASKS(R.string.tasks, R.drawable.ic_service_tasks, R.drawable.ic_menu_tasks_selected,
            "com.draderen.careworkerapp.controllers.tasks.ACJobTaskListActivity"),
    OFFERS(R.string.offers, R.drawable.invite, R.drawable.invite,
            "com.draderen.careworkerapp.controllers.schedule.offers.ACScheduleOfferListActivity"),
    VELNONOR1(0, R.drawable.ic_forms, R.drawable.ic_forms, NavigationItem.VELNONOR_ACTIVITY),
    VELNONOR2(0, R.drawable.ic_forms, R.drawable.ic_forms, NavigationItem.VELNONOR_ACTIVITY),
    VELNONOR3(0, R.drawable.ic_forms, R.drawable.ic_forms, NavigationItem.VELNONOR_ACTIVITY),
    NEVVON(R.string.navigation_nevvon, R.drawable.learn_more_icon, R.drawable.learn_more_icon, null),
    PROFILE(R.string.navigation_profile, R.drawable.user_unselected, R.drawable.user_unselected,
            "com.draderen.careworkerapp.controllers.activities.employee.ACEmployeeProfileActivity"),
    SIGN_OUT(R.string.logout, R.drawable.back_arrow, R.drawable.back_arrow, null),
    SETTINGS(R.string.settings, R.drawable.ic_goto_settings, R.drawable.ic_goto_settings,
            "com.draderen.careworkerapp.controllers.settings.ACSettingsActivity");

    private static final String VELNONOR_ACTIVITY = "com.draderen.careworkerapp.controllers.velnonor.ACVelnonorActivity";

    /** Marks a screen opened from the drawer: its home button opens the drawer again. */
    public static final String EXTRA_IS_NAVIGATION_ITEM = "ACNavigationItem.extra_is_navigation_item";

    /** The uuid of the registry app that a VELNONOR entry opens. */
    public static final String EXTRA_VELNONOR_APP_UUID = "extra_velnonor_app_uuid";

    private final int titleResId;
    private final int iconResId;
    private final int selectedIconResId;
    private final String activityClassName;

    NavigationItem(int titleResId, int iconResId, int selectedIconResId, String activityClassName) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.selectedIconResId = selectedIconResId;
        this.activityClassName = activityClassName;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getSelectedIconResId() {
        return selectedIconResId;
    }

    private ACVelnonorAppArray velnonorApp() {
        int index = ordinal() - VELNONOR1.ordinal();
        return index < VelnonorAppRegistry.INSTANCE.getAppCount() ? VelnonorAppRegistry.INSTANCE.getAppArray(index) : null;
    }

    private boolean isVelnonor() {
        return this == VELNONOR1 || this == VELNONOR2 || this == VELNONOR3;
    }

    /**
     * A VELNONOR entry takes its app's name in the device language (French or English).
     */
    public String toTitle(Context context) {
        if (isVelnonor()) {
            ACVelnonorAppArray app = velnonorApp();
            if (app == null) {
                return "";
            }
            boolean french = Locale.FRENCH.getLanguage().equals(Locale.getDefault().getLanguage());
            return french ? app.getAppNameFr() : app.getAppNameEn();
        }
        return context.getString(titleResId);
    }

    /**
     * The intent that opens the entry's screen, or null for NEVVON and SIGN_OUT, which the drawer
     * handles itself.
     */
    public Intent toIntent(Context context) {
        if (activityClassName == null) {
            return null;
        }
        Intent intent = new Intent().setClassName(context, activityClassName)
                .putExtra(EXTRA_IS_NAVIGATION_ITEM, true);
        if (isVelnonor()) {
            ACVelnonorAppArray app = velnonorApp();
            intent.putExtra(EXTRA_VELNONOR_APP_UUID, app == null ? null : app.getAppUuid());
        }
        return intent;
    }
}
