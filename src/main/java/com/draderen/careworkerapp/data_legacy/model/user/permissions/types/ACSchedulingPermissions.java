/*
 * Answers scheduling and visit-editing questions from fixed ACL strings, each checked through the
 * base class's hasPermission. Most edit-style methods take whether the visit is locked and pair
 * their own ACL with edit(locked), so a locked visit also needs the locked-edit ACL. The plain
 * view and the no-argument edit are always true and the no-argument delete is always false, so
 * callers needing real answers use the variants that take a lock flag.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

public class ACSchedulingPermissions
extends ACUserPermissions
implements IACPermission {
    public static final String VIEW_VISIT_NOTES = "schedule/admin/window/view/note";
    public static final String VIEW_VISIT_TAGS = "schedule/visit/tags/view/care_worker_app";
    public static final String CREATE = "schedule/create/shift";
    public static final String CANCEL = "billing/shift/cancel";
    public static final String ASSIGN = "schedule/shift/window/assign";
    public static final String UNASSIGN = "schedule/shift/window/un-assign";
    public static final String EDIT_SERVICE_INSTRUCTIONS = "accounting/shift/service_instruction";
    public static final String EDIT_TIME = "billing/shift/scheduled_time";
    public static final String DELETE = "schedule/delete/shift";
    public static final String EDIT_REPORTS = "billing/shift/reports";
    public static final String EDIT_BREAK = "billing/shift/breaks";
    public static final String EDIT_SERVICE_CODE = "billing/shift/service_codes";
    public static final String EDIT_ACTIVITY_CODES = "billing/shift/activity_codes";
    public static final String CREATE_UNSCHEDULED_VISITS = "schedule/work_session/create_unscheduled_visits";
    public static final String EDIT_LOCKED = "accounting/edit/shift/locked";

    public ACSchedulingPermissions(ACUserConfig userConfig) {
        super(userConfig);
    }

    /**
     * The ACL literals in these methods repeat the constants above character for character, so a
     * change to one string must be made in both places.
     */
    public boolean viewVisitNotes() {
        return this.hasPermission("schedule/admin/window/view/note");
    }

    public boolean viewVisitTags() {
        return this.hasPermission("schedule/visit/tags/view/care_worker_app");
    }

    @Override
    public boolean create() {
        return this.hasPermission("schedule/create/shift");
    }

    public boolean createUnscheduledVisits() {
        return this.hasPermission("schedule/work_session/create_unscheduled_visits");
    }

    /**
     * An unlocked visit passes without any ACL; a locked one needs EDIT_LOCKED. Example:
     * locked=true without that ACL returns false, and locked=false returns true regardless.
     */
    public boolean edit(boolean locked) {
        return !locked || this.hasPermission("accounting/edit/shift/locked");
    }

    public boolean editActivityCodes(boolean locked) {
        // Both checks must pass. For example, holding the activity codes ACL on a locked visit
        // still fails unless EDIT_LOCKED is held too.
        return this.hasPermission("billing/shift/activity_codes") && this.edit(locked);
    }

    public boolean editBreak(boolean locked) {
        return this.hasPermission("billing/shift/breaks") && this.edit(locked);
    }

    /**
     * Comments have no ACL of their own and follow only the lock rule from edit(locked).
     */
    public boolean editComments(boolean locked) {
        return this.edit(locked);
    }

    public boolean editReports(boolean locked) {
        return this.hasPermission("billing/shift/reports") && this.edit(locked);
    }

    public boolean editServiceCode(boolean locked) {
        return this.hasPermission("billing/shift/service_codes") && this.edit(locked);
    }

    public boolean editServiceInstructions(boolean locked) {
        return this.hasPermission("accounting/shift/service_instruction") && this.edit(locked);
    }

    public boolean editTime(boolean locked) {
        return this.hasPermission("billing/shift/scheduled_time") && this.edit(locked);
    }

    public boolean assign(boolean locked) {
        return this.hasPermission("schedule/shift/window/assign") && this.edit(locked);
    }

    public boolean unAssign(boolean locked) {
        return this.hasPermission("schedule/shift/window/un-assign") && this.edit(locked);
    }

    public boolean cancel(boolean locked) {
        return this.hasPermission("billing/shift/cancel") && this.edit(locked);
    }

    /**
     * Unlike the other actions, a locked visit can never be deleted, even with EDIT_LOCKED; an
     * unlocked one needs the DELETE ACL.
     */
    public boolean delete(boolean locked) {
        return !locked && this.hasPermission("schedule/delete/shift");
    }

    @Deprecated
    @Override
    public boolean delete() {
        return false;
    }

    @Deprecated
    @Override
    public boolean edit() {
        return true;
    }

    @Override
    public boolean view() {
        return true;
    }

    @Override
    public boolean editRequiresClockIn() {
        return false;
    }
}
