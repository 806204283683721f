/*
 * Lists medication-administration analytics events, each an enum constant with an event name and a
 * mutable extras map. The companion factories return the constant after writing context such as
 * the source page, a quantity or error text into its map. Each constant is a single shared
 * instance, so those entries stay on it between calls. An entry changes only when the same key is
 * written again.
 */
package com.draderen.careworkerapp.analytics.pendo

import analytics.TrackedEvent

enum class VelneNexEvent(
    override val event: String,
    override val extra: MutableMap<String, Any> = mutableMapOf(),
) : TrackedEvent {
    CLICKED_FILTER_MEDS(event = "med-admin-clicked-filter-meds"),
    ENTERED_SINGLE_ADMIN_PAGE(event = "med-admin-entered-single-admin-page"),
    ENTERED_MULTIPLE_ADMIN_PAGE(event = "med-admin-entered-multiple-admin-page"),
    ENTERED_UNPLANNED_ADMIN_PAGE(event = "med-admin-entered-unplanned-admin-page"),
    ENTERED_EDIT_ADMIN_PAGE(event = "med-admin-entered-edit-admin-page"),
    ENTERED_ADMIN_DETAILS_PAGE(event = "med-admin-entered-admin-details-page"),
    ENTERED_EVENT_DETAILS_PAGE(event = "med-admin-entered-event-details-page"),
    CLICKED_SAVE_SINGLE_ADMIN(event = "med-admin-clicked-save-single-admin"),
    CLICKED_SAVE_MULTIPLE_ADMIN(event = "med-admin-clicked-save-multiple-admin"),
    CLICKED_SAVE_UNPLANNED_ADMIN(event = "med-admin-clicked-save-unplanned-admin"),
    SAVED_SINGLE_ADMIN(event = "med-admin-saved-single-admin"),
    EDITED_ADMIN(event = "med-admin-edited-admin"),
    SAVED_MULTIPLE_ADMIN(event = "med-admin-saved-multiple-admin"),
    SAVED_UNPLANNED_ADMIN(event = "med-admin-saved-unplanned-admin"),
    ERROR_SAVING_SINGLE_ADMIN(event = "med-admin-error-saving-single-admin"),
    ERROR_EDITING_ADMIN(event = "med-admin-error-editing-admin"),
    ERROR_SAVING_MULTIPLE_ADMIN(event = "med-admin-error-saving-multiple-admin"),
    ERROR_SAVING_UNPLANNED_ADMIN(event = "med-admin-error-saving-unplanned-admin"),
    ;

    companion object {
        const val PAGE_EMAR = "emar"
        const val PAGE_MEDICATION_PROFILE = "medication_profile"
        const val PAGE_SINGLE_ADMIN = "single_admin"
        const val PAGE_ADMIN_HISTORY = "admin_history"
        const val PAGE_ADMIN_DETAILS = "admin_details"
        const val PAGE_EVENT_DETAILS = "event_details"
        const val PAGE_REVIEW_BULK_ADMIN = "review_bulk_admin"

        /**
         * These keys are written into extra, and being private, only the factories below set them.
         */
        private const val EXTRA_SHOW_ALL_MEDS = "show_all_meds"
        private const val EXTRA_FROM_PAGE = "from_page"
        private const val EXTRA_MULTIPLE_ADMIN_QUANTITY = "med_admin_quantity"
        private const val EXTRA_ERROR = "error"

        /**
         * For example, clickedFilterMeds(true) returns CLICKED_FILTER_MEDS with
         * {show_all_meds=true}, and a later call with false replaces that value.
         */
        fun clickedFilterMeds(showAllMeds: Boolean) = CLICKED_FILTER_MEDS.apply {
            extra[EXTRA_SHOW_ALL_MEDS] = showAllMeds
        }

        /**
         * A null fromPage leaves the map untouched, so an earlier from_page remains:
         * enteredSingleAdminPage(PAGE_EMAR) followed by enteredSingleAdminPage(null) reports
         * from_page=emar both times.
         */
        fun enteredSingleAdminPage(fromPage: String?) = ENTERED_SINGLE_ADMIN_PAGE.apply {
            fromPage?.let {
                extra[EXTRA_FROM_PAGE] = it
            }
        }

        /**
         * Quantity is always written, but fromPage only when it is non-null; for example,
         * (PAGE_REVIEW_BULK_ADMIN, 3) gives {med_admin_quantity=3, from_page=review_bulk_admin}.
         */
        fun enteredMultipleAdminPage(fromPage: String?, quantity: Int) =
            ENTERED_MULTIPLE_ADMIN_PAGE.apply {
                extra[EXTRA_MULTIPLE_ADMIN_QUANTITY] = quantity
                fromPage?.let {
                    extra[EXTRA_FROM_PAGE] = it
                }
            }

        fun enteredUnplannedAdminPage(fromPage: String?) = ENTERED_UNPLANNED_ADMIN_PAGE.apply {
            fromPage?.let {
                extra[EXTRA_FROM_PAGE] = it
            }
        }

        /**
         * The edit, admin-details and event-details variants follow the same null handling, each
         * on its own constant's map.
         */
        fun enteredEditAdminPage(fromPage: String?) = ENTERED_EDIT_ADMIN_PAGE.apply {
            fromPage?.let {
                extra[EXTRA_FROM_PAGE] = it
            }
        }

        fun enteredAdminDetailsPage(fromPage: String?) = ENTERED_ADMIN_DETAILS_PAGE.apply {
            fromPage?.let {
                extra[EXTRA_FROM_PAGE] = it
            }
        }

        fun enteredEventDetailsPage(fromPage: String?) = ENTERED_EVENT_DETAILS_PAGE.apply {
            fromPage?.let {
                extra[EXTRA_FROM_PAGE] = it
            }
        }

        /**
         * Returns the constant without touching extra, so the event carries whatever entries its
         * map already holds.
         */
        fun clickedSaveSingleAdmin() = CLICKED_SAVE_SINGLE_ADMIN

        /**
         * Uses the same med_admin_quantity key as the multiple-admin page and saved events, but
         * each constant keeps its own value.
         */
        fun clickedSaveMultipleAdmin(quantity: Int) = CLICKED_SAVE_MULTIPLE_ADMIN.apply {
            extra[EXTRA_MULTIPLE_ADMIN_QUANTITY] = quantity
        }

        fun clickedSaveUnplannedAdmin() = CLICKED_SAVE_UNPLANNED_ADMIN

        fun savedSingleAdmin() = SAVED_SINGLE_ADMIN

        fun editedAdmin() = EDITED_ADMIN

        fun savedMultipleAdmin(quantity: Int) = SAVED_MULTIPLE_ADMIN.apply {
            extra[EXTRA_MULTIPLE_ADMIN_QUANTITY] = quantity
        }

        fun savedUnplannedAdmin() = SAVED_UNPLANNED_ADMIN

        /**
         * Each call overwrites the earlier error entry on this constant, so two failures in a row
         * leave only the second message.
         */
        fun errorSavingSingleAdmin(error: String) = ERROR_SAVING_SINGLE_ADMIN.apply {
            extra[EXTRA_ERROR] = error
        }

        fun errorEditingAdmin(error: String) = ERROR_EDITING_ADMIN.apply {
            extra[EXTRA_ERROR] = error
        }

        fun errorSavingMultipleAdmin(error: String) = ERROR_SAVING_MULTIPLE_ADMIN.apply {
            extra[EXTRA_ERROR] = error
        }

        fun errorSavingUnplannedAdmin(error: String) = ERROR_SAVING_UNPLANNED_ADMIN.apply {
            extra[EXTRA_ERROR] = error
        }
    }
}
