/*
 * Lists the tab destinations of an activity screen as enum constants that serve as NavDestination
 * values.
 */
package app.tabs;

import navigation2.NavDestination;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ActivityTab implements NavDestination {
    ATTACHMENTS,
    CARE_PLAN,
    EMERGENCY_ASSESSMENT,
    EMERGENCY_CONTACTS,
    DOCUMENT_APPROVAL,
    FACILITY_SCHEDULE,
    FORM,
    FORM_DRAFTS,
    FORM_HISTORY,
    FORM_LIST,
    INFUSIONS,
    MEDICAL_HISTORY,
    MEDICATIONS,
    MEDICATION_DETAILS,
    CLIENT_IDENTIFICATION,
    PINNED_FORM,
    PROGRESS_NOTES,
    REFERRALS,
    RENEW_SESSION,
    SERVICE_TASKS,
    OPEN_ACTIVITIES,
    OPEN_WORK_SESSIONS,
    PREMIUMS,
    VISIT_NOTES,
    VITALS,
    WOUND_CARE,
    HYPERLINK;

    /**
     * Built once from values(), so it lists the constants in declaration order, from ATTACHMENTS
     * to HYPERLINK, and getEntries returns that same object every time.
     */
    private static final EnumEntries<ActivityTab> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ActivityTab> getEntries() {
        return $ENTRIES;
    }
}
