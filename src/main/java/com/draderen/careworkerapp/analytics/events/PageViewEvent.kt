/*
 * Defines analytics event names as enum constants, grouped into nested enums by app area, and lets
 * callers attach string parameters to an event through companion factory functions. Each nested
 * enum constant owns one mutable extra map. A factory writes its arguments into that map under
 * fixed keys and returns the same constant, so the caller gets the event name and its parameters
 * as one value. Because an enum constant is a single shared instance, its map holds whatever the
 * latest factory call for that constant wrote, so the returned event should be consumed before
 * that factory is called again. Some factories clear the map first and skip null arguments; others
 * only overwrite their own keys.
 */
package com.draderen.careworkerapp.analytics.events

/**
 * Plain page-view events that carry only their event name. No constant passes extra, so extra is
 * null for every one of them, and unlike the nested enums nothing here is filled in at run time.
 */
enum class PageViewEvent(
    val event: String,
    val extra: Map<String, String>? = null,
) {
    BURGER_MENU("app_burger_menu_pageview"),
    CASELOAD("app_caseload_pageview"),
    LOGIN("app_login_pageview"),
    LOGOUT("app_logout_pageview"),
    OFFERS("app_offers_pageview"),
    SETTINGS("app_settings_pageview"),
    SCHEDULE("app_schedule_pageview"),
    MY_PROFILE("app_my_profile_pageview"),
    TASKS("app_tasks_pageview"),
    NEVVON("app_clicked_nevvon_integration");

    /**
     * Medication entry events. None of these factories clear extra, but each one writes the same
     * keys on every call, so a later call replaces the earlier values key by key rather than
     * adding new keys.
     */
    enum class MedicationEvent2(val event: String) {
        DISCREPANCY_EDITED("app_medication_discrepancy_edited"),
        STATUS_EDITED("app_medication_status_edited"),
        ENTRY_STARTED("app_medication_entry_started"),
        BACK_TO_FORM("app_medication_entry_back_to_form"),
        ENTRY_CANCELED("app_medication_entry_canceled"),
        ENTRY_SAVED("app_medication_entry_saved"),
        ENTRY_SAVED_AND_NEXT_CREATED("app_medication_entry_saved_and_next_created"),
        VALIDATION_ERROR("app_medication_entry_validation_error")
        ;

        /**
         * Shared by every use of the constant for the life of the process; it is filled by the
         * matching factory in the companion below.
         */
        val extra = mutableMapOf<String, String>()

        companion object {
            private const val EXTRA_SOURCE_PAGE = "source_page"
            // Public page identifiers. The factories store whatever sourcePage or source string
            // they receive and do not check it against these constants.
            const val MEDICATIONS_PROFILE_PAGE = "medications_profile_page"
            const val MEDICATIONS_DETAILED_PAGE = "medications_detailed_page"

            private const val EXTRA_IS_MEDICATION_STATUS_TOGGLED = "is_medication_status_toggled"

            private const val EXTRA_IS_SAVED = "is_saved"
            private const val EXTRA_MEDICATION_FLOW_UUID = "medication_flow_uuid"
            private const val EXTRA_ERROR_TYPE = "error_type"
            private const val EXTRA_SOURCE = "source"
            const val MEDICATIONS_CONFIRM_AND_ADD = "medications_confirm_and_add"

            // Booleans are stored in their toString form, so isSaved true becomes the string
            // "true". Both flags and the source page are written on each call.
            fun discrepancyEdited(
                isSaved: Boolean,
                isMedicationStatusToggled: Boolean,
                sourcePage: String,
            ): MedicationEvent2 {
                DISCREPANCY_EDITED.extra[EXTRA_IS_SAVED] = isSaved.toString()
                DISCREPANCY_EDITED.extra[EXTRA_IS_MEDICATION_STATUS_TOGGLED] = isMedicationStatusToggled.toString()
                DISCREPANCY_EDITED.extra[EXTRA_SOURCE_PAGE] = sourcePage
                return DISCREPANCY_EDITED
            }

            // Writes the same is_saved and source_page keys as discrepancyEdited, but into
            // STATUS_EDITED's own map, so the two events never share values.
            fun statusEdited(
                isSaved: Boolean,
                sourcePage: String,
            ): MedicationEvent2 {
                STATUS_EDITED.extra[EXTRA_IS_SAVED] = isSaved.toString()
                STATUS_EDITED.extra[EXTRA_SOURCE_PAGE] = sourcePage
                return STATUS_EDITED
            }

            // Uses the same medication_flow_uuid key as backToForm, entryCanceled, entrySaved and
            // entrySavedAndNextCreated, so a caller can pass one UUID through a whole entry flow
            // and match the events by it.
            fun entryStarted(
                medicationFlowUuid: String,
                source: String
            ): MedicationEvent2 {
                ENTRY_STARTED.extra[EXTRA_MEDICATION_FLOW_UUID] = medicationFlowUuid
                ENTRY_STARTED.extra[EXTRA_SOURCE] = source
                return ENTRY_STARTED
            }

            fun backToForm(
                medicationFlowUuid: String
            ): MedicationEvent2 {
                BACK_TO_FORM.extra[EXTRA_MEDICATION_FLOW_UUID] = medicationFlowUuid
                return BACK_TO_FORM
            }

            fun entryCanceled(
                medicationFlowUuid: String
            ): MedicationEvent2 {
                ENTRY_CANCELED.extra[EXTRA_MEDICATION_FLOW_UUID] = medicationFlowUuid
                return ENTRY_CANCELED
            }

            fun entrySaved(
                medicationFlowUuid: String
            ): MedicationEvent2 {
                ENTRY_SAVED.extra[EXTRA_MEDICATION_FLOW_UUID] = medicationFlowUuid
                return ENTRY_SAVED
            }

            fun entrySavedAndNextCreated(
                medicationFlowUuid: String
            ): MedicationEvent2 {
                ENTRY_SAVED_AND_NEXT_CREATED.extra[EXTRA_MEDICATION_FLOW_UUID] = medicationFlowUuid
                return ENTRY_SAVED_AND_NEXT_CREATED
            }

            // The field id is stored under the error_type key rather than under a field key, so
            // the reported error type is the id of the field that failed.
            fun validationError(
                fieldId: String
            ): MedicationEvent2 {
                VALIDATION_ERROR.extra[EXTRA_ERROR_TYPE] = fieldId
                return VALIDATION_ERROR
            }
        }
    }

    /**
     * Addendum events. The form-scoped factories share the form_id and form_name pair, and an Int
     * form id is stored as its decimal string.
     */
    enum class AddendumEvent2(val event: String) {
        VIEW_COMMENTS("app_form_history_addendum_pageview"),
        ADD_COMMENT("app_clicked_new_addendum_button"),
        EDIT_COMMENT("app_clicked_edit_addendum_button"),
        ADD_COMMENT_SUBMIT("app_clicked_submit_addendum_button"),
        DELETE_COMMENT("app_clicked_delete_addendum_button"),
        DELETE_COMMENT_SUBMIT("app_confirmed_delete_addendum_button"),
        VIEW_PDF("app_clicked_view_pdf_addendum_button");

        /**
         * This map lives on the enum constant and is shared across calls. The form factories
         * clear it first, so a null form id or name leaves its key out. viewComments does not
         * clear it, so a comment count from an earlier call stays in place.
         */
        val extra = mutableMapOf<String, String>()

        companion object {
            private const val EXTRA_FORM_ID = "form_id"
            private const val EXTRA_FORM_NAME = "form_name"
            private const val EXTRA_NUMBER_OF_CHARACTERS = "number_of_characters"
            private const val EXTRA_COMMENT_COUNT = "number_of_total_comments"
            private const val EXTRA_COMMENT_TYPE = "comment_type"

            const val EXTRA_COMMENT_TYPE_NEW = "new"
            const val EXTRA_COMMENT_TYPE_EDITED = "edited"

            fun viewComments(
                commentCount: Int?
            ): AddendumEvent2 {
                commentCount?.let { VIEW_COMMENTS.extra[EXTRA_COMMENT_COUNT] = commentCount.toString() }
                return VIEW_COMMENTS
            }

            // An Int formId becomes its decimal string, so 12 gives form_id "12". The same
            // clear-then-optional pattern repeats in editComment, deleteComment,
            // deleteCommentSubmit and viewPdf.
            fun addComment(
                formId: Int?,
                formName: String?
            ): AddendumEvent2 {
                ADD_COMMENT.extra.clear()
                formId?.let { ADD_COMMENT.extra[EXTRA_FORM_ID] = formId.toString() }
                formName?.let { ADD_COMMENT.extra[EXTRA_FORM_NAME] = formName }
                return ADD_COMMENT
            }

            fun editComment(
                formId: Int?,
                formName: String?
            ): AddendumEvent2 {
                EDIT_COMMENT.extra.clear()
                formId?.let { EDIT_COMMENT.extra[EXTRA_FORM_ID] = formId.toString() }
                formName?.let { EDIT_COMMENT.extra[EXTRA_FORM_NAME] = formName }
                return EDIT_COMMENT
            }

            // type is stored as given, with no check against EXTRA_COMMENT_TYPE_NEW or
            // EXTRA_COMMENT_TYPE_EDITED. Unlike the form keys, type and numberOfCharacters are
            // non-null, so they are always present; 42 characters gives number_of_characters "42".
            fun addCommentSubmit(
                formId: Int?,
                formName: String?,
                type: String,
                numberOfCharacters: Int
            ): AddendumEvent2 {
                ADD_COMMENT_SUBMIT.extra.clear()
                formId?.let { ADD_COMMENT_SUBMIT.extra[EXTRA_FORM_ID] = formId.toString() }
                formName?.let { ADD_COMMENT_SUBMIT.extra[EXTRA_FORM_NAME] = formName }
                ADD_COMMENT_SUBMIT.extra[EXTRA_COMMENT_TYPE] = type
                ADD_COMMENT_SUBMIT.extra[EXTRA_NUMBER_OF_CHARACTERS] = numberOfCharacters.toString()
                return ADD_COMMENT_SUBMIT
            }

            fun deleteComment(
                formId: Int?,
                formName: String?
            ): AddendumEvent2 {
                DELETE_COMMENT.extra.clear()
                formId?.let { DELETE_COMMENT.extra[EXTRA_FORM_ID] = formId.toString() }
                formName?.let { DELETE_COMMENT.extra[EXTRA_FORM_NAME] = formName }
                return DELETE_COMMENT
            }

            fun deleteCommentSubmit(
                formId: Int?,
                formName: String?
            ): AddendumEvent2 {
                DELETE_COMMENT_SUBMIT.extra.clear()
                formId?.let { DELETE_COMMENT_SUBMIT.extra[EXTRA_FORM_ID] = formId.toString() }
                formName?.let { DELETE_COMMENT_SUBMIT.extra[EXTRA_FORM_NAME] = formName }
                return DELETE_COMMENT_SUBMIT
            }

            fun viewPdf(
                formId: Int?,
                formName: String?
            ): AddendumEvent2 {
                VIEW_PDF.extra.clear()
                formId?.let { VIEW_PDF.extra[EXTRA_FORM_ID] = formId.toString() }
                formName?.let { VIEW_PDF.extra[EXTRA_FORM_NAME] = formName }
                return VIEW_PDF
            }
        }
    }

    /**
     * Kept apart from AddendumEvent2 with its own copies of the form_id and form_name keys. The
     * key strings match, so both groups report forms under the same parameter names.
     */
    enum class AddendumViewEvent(val event: String) {
        CLICK_VIEW_COMMENTS("app_clicked_view_addendum_button")
        ;

        val extra = mutableMapOf<String, String>()

        companion object {
            private const val EXTRA_FORM_ID = "form_id"
            private const val EXTRA_FORM_NAME = "form_name"

            fun clickViewComments(
                formId: Int?,
                formName: String?
            ): AddendumViewEvent {
                // The map is cleared first, so a null formId or formName leaves that key out.
                CLICK_VIEW_COMMENTS.extra.clear()
                formId?.let { CLICK_VIEW_COMMENTS.extra[EXTRA_FORM_ID] = formId.toString() }
                formName?.let { CLICK_VIEW_COMMENTS.extra[EXTRA_FORM_NAME] = formName }
                return CLICK_VIEW_COMMENTS
            }
        }
    }

    enum class FormImageEvent(val event: String) {
        VIEW_IMAGE("app_clicked_view_image_form");

        val extra = mutableMapOf<String, String>()

        companion object {
            private const val EXTRA_FIELD_ID = "field_id"

            fun viewImage(
                fieldId: Int?
            ): FormImageEvent {
                // The map is cleared first, so a null fieldId leaves field_id out.
                VIEW_IMAGE.extra.clear()
                fieldId?.let { VIEW_IMAGE.extra[EXTRA_FIELD_ID] = fieldId.toString() }
                return VIEW_IMAGE
            }
        }
    }

    /**
     * Login and biometric events that carry no parameters. Each factory takes no arguments and
     * just returns its constant, and nothing in this enum writes to extra, so the map stays empty
     * unless outside code fills it.
     */
    enum class BiometricLoginEvent(val event: String) {
        BIOMETRIC_CONFIRM_SETTING("app_clicked_confirm_password_biometric_setting"),
        LOGIN_SSO("app_clicked_login_sso"),
        LOGIN_BIOMETRIC("app_clicked_login_biometric"),
        LOGIN_PASSWORD("app_clicked_login_password"),
        RENEW_LOGIN_SSO("app_clicked_login_sso_renew"),
        RENEW_LOGIN_BIOMETRIC("app_clicked_login_biometric_renew"),
        RENEW_LOGIN_PASSWORD("app_clicked_login_password_renew"),
        BIOMETRIC_LOGIN_FAILED("app_scanned_biometric_failed")
        ;

        val extra = mutableMapOf<String, String>()

        companion object {
            fun biometricConfirmSetting(

            ): BiometricLoginEvent {
                return BIOMETRIC_CONFIRM_SETTING
            }

            fun loginSso(

            ): BiometricLoginEvent {
                return LOGIN_SSO
            }

            fun loginBiometric(

            ): BiometricLoginEvent {
                return LOGIN_BIOMETRIC
            }

            fun loginPassword(

            ): BiometricLoginEvent {
                return LOGIN_PASSWORD
            }

            fun renewLoginSso(

            ): BiometricLoginEvent {
                return RENEW_LOGIN_SSO
            }

            fun renewLoginBiometric(

            ): BiometricLoginEvent {
                return RENEW_LOGIN_BIOMETRIC
            }

            fun renewLoginPassword(

            ): BiometricLoginEvent {
                return RENEW_LOGIN_PASSWORD
            }

            fun biometricLoginFailed(

            ): BiometricLoginEvent {
                return BIOMETRIC_LOGIN_FAILED
            }
        }
    }

    /**
     * Secure messaging events. These factories never clear extra; each one overwrites a fixed set
     * of keys. Every factory writes sm_uuid, and the two search factories fill it with a search
     * flow id rather than a messaging flow id.
     */
    enum class MessagingEvent(val event: String) {
        MESSAGING_ACCESSED("app_sm_accessed"),
        CONVERSATION_STARTED("app_sm_conv_started"),
        CONVERSATION_CREATED("app_sm_new_conv_created"),
        CONVERSATION_VIEWED("app_sm_conv_viewed"),
        MESSAGE_SENT("app_sm_sent"),
        MESSAGE_RETRY("app_sm_retried"),
        MESSAGE_COPIED("app_sm_msg_copied"),
        MESSAGE_EDITED("app_sm_msg_edited"),
        MESSAGE_INFO_REQUESTED("app_sm_msg_info_requested"),
        MESSAGE_DELETED("app_sm_msg_deleted"),
        MESSAGE_SEARCHED("app_sm_msg_searched"),
        SEARCHED_MESSAGE_SELECTED("app_sm_search_msg_selected");

        val extra = mutableMapOf<String, String>()

        companion object {
            private const val EXTRA_SM_UUID = "sm_uuid"
            private const val EXTRA_SOURCE = "source"
            private const val EXTRA_CONVERSATION_TYPE = "conversation_type"
            private const val EXTRA_NUM_OF_MEMBERS = "num_of_members"
            private const val EXTRA_OWN_MESSAGE = "own_message"
            private const val EXTRA_SIZE_OF_MESSAGE = "size_of_msg"
            private const val EXTRA_SM_CONVERSATION_ID = "conversation_id"
            private const val EXTRA_ATTACHMENT_EXT_TYPE = "attachment_ext_type"
            private const val EXTRA_IS_ATTACHMENT = "is_attachment"
            private const val EXTRA_NUM_OF_SEARCH_RESULTS = "num_of_search_results"
            private const val EXTRA_SM_SEARCH_MATCH = "sm_search_match"

            // Public value sets for conversation type, start source and search match. The
            // factories take plain strings and do not check that callers pass these values.
            const val CONVERSATION_TYPE_DIRECT = "direct"
            const val CONVERSATION_TYPE_GROUP = "group"

            const val CONVERSATION_START_BUTTON = "button"
            const val CONVERSATION_START_NAVBAR = "navbar"

            const val CONVERSATION_MESSAGE = "message"
            const val CONVERSATION_TITLE = "conversation_title"
            const val CONVERSATION_TITLE_AND_MESSAGE = "conversation&message"

            fun messagingAccessed(
                messagingFlowUuid: String
            ): MessagingEvent {
                MESSAGING_ACCESSED.extra[EXTRA_SM_UUID] = messagingFlowUuid
                return MESSAGING_ACCESSED
            }

            fun conversationStarted(
                messagingFlowUuid: String,
                source: String
            ): MessagingEvent {
                CONVERSATION_STARTED.extra[EXTRA_SM_UUID] = messagingFlowUuid
                CONVERSATION_STARTED.extra[EXTRA_SOURCE] = source
                return CONVERSATION_STARTED
            }

            // The member count arrives as a string and is stored unchanged, so any formatting is
            // left to the caller.
            fun conversationCreated(
                messagingFlowUuid: String,
                conversationType: String,
                memberCount: String
            ): MessagingEvent {
                CONVERSATION_CREATED.extra[EXTRA_SM_UUID] = messagingFlowUuid
                CONVERSATION_CREATED.extra[EXTRA_CONVERSATION_TYPE] = conversationType
                CONVERSATION_CREATED.extra[EXTRA_NUM_OF_MEMBERS] = memberCount
                return CONVERSATION_CREATED
            }

            fun conversationViewed(
                messagingFlowUuid: String,
                conversationType: String,
                memberCount: String
            ): MessagingEvent {
                CONVERSATION_VIEWED.extra[EXTRA_SM_UUID] = messagingFlowUuid
                CONVERSATION_VIEWED.extra[EXTRA_CONVERSATION_TYPE] = conversationType
                CONVERSATION_VIEWED.extra[EXTRA_NUM_OF_MEMBERS] = memberCount
                return CONVERSATION_VIEWED
            }

            // All seven keys are written on every call, defaults included, so the attachment keys
            // are present even when no attachment is given, and is_attachment then reads "false".
            // messageRetry writes the identical key set into MESSAGE_RETRY's own map.
            fun messageSent(
                messagingFlowUuid: String,
                conversationType: String,
                messageSize : String,
                memberCount: String,
                conversationId : String,
                attachmentExtType: String = "",
                isAttachment: Boolean = false
            ): MessagingEvent {
                MESSAGE_SENT.extra[EXTRA_SM_UUID] = messagingFlowUuid
                MESSAGE_SENT.extra[EXTRA_CONVERSATION_TYPE] = conversationType
                MESSAGE_SENT.extra[EXTRA_NUM_OF_MEMBERS] = memberCount
                MESSAGE_SENT.extra[EXTRA_SIZE_OF_MESSAGE] = messageSize
                MESSAGE_SENT.extra[EXTRA_SM_CONVERSATION_ID] = conversationId
                MESSAGE_SENT.extra[EXTRA_ATTACHMENT_EXT_TYPE] = attachmentExtType
                MESSAGE_SENT.extra[EXTRA_IS_ATTACHMENT] = isAttachment.toString()
                return MESSAGE_SENT
            }

            fun messageRetry(
                messagingFlowUuid: String,
                conversationType: String,
                messageSize : String,
                memberCount: String,
                conversationId : String,
                attachmentExtType: String = "",
                isAttachment: Boolean = false
            ): MessagingEvent {
                MESSAGE_RETRY.extra[EXTRA_SM_UUID] = messagingFlowUuid
                MESSAGE_RETRY.extra[EXTRA_CONVERSATION_TYPE] = conversationType
                MESSAGE_RETRY.extra[EXTRA_NUM_OF_MEMBERS] = memberCount
                MESSAGE_RETRY.extra[EXTRA_SIZE_OF_MESSAGE] = messageSize
                MESSAGE_RETRY.extra[EXTRA_SM_CONVERSATION_ID] = conversationId
                MESSAGE_RETRY.extra[EXTRA_ATTACHMENT_EXT_TYPE] = attachmentExtType
                MESSAGE_RETRY.extra[EXTRA_IS_ATTACHMENT] = isAttachment.toString()
                return MESSAGE_RETRY
            }

            // ownMessage is stored as "true" or "false" under own_message.
            fun messageCopied(
                messagingFlowUuid: String,
                conversationType: String,
                ownMessage: Boolean
            ): MessagingEvent {
                MESSAGE_COPIED.extra[EXTRA_SM_UUID] = messagingFlowUuid
                MESSAGE_COPIED.extra[EXTRA_CONVERSATION_TYPE] = conversationType
                MESSAGE_COPIED.extra[EXTRA_OWN_MESSAGE] = ownMessage.toString()
                return MESSAGE_COPIED
            }

            fun messageInfoRequested(
                messagingFlowUuid: String,
            ): MessagingEvent {
                MESSAGE_INFO_REQUESTED.extra[EXTRA_SM_UUID] = messagingFlowUuid
                return MESSAGE_INFO_REQUESTED
            }

            fun messageEdited(
                messagingFlowUuid: String,
                conversationType: String,
            ): MessagingEvent {
                MESSAGE_EDITED.extra[EXTRA_SM_UUID] = messagingFlowUuid
                MESSAGE_EDITED.extra[EXTRA_CONVERSATION_TYPE] = conversationType
                return MESSAGE_EDITED
            }

            fun messageDeleted(
                messagingFlowUuid: String,
                conversationType: String,
            ): MessagingEvent {
                MESSAGE_DELETED.extra[EXTRA_SM_UUID] = messagingFlowUuid
                MESSAGE_DELETED.extra[EXTRA_CONVERSATION_TYPE] = conversationType
                return MESSAGE_DELETED
            }

            // The result count becomes its decimal string, so 0 results gives
            // num_of_search_results "0". The search flow id reuses the sm_uuid key.
            fun messageSearched(
                searchFlowUuid: String,
                numOfSearchResults: Int,
            ): MessagingEvent {
                MESSAGE_SEARCHED.extra[EXTRA_SM_UUID] = searchFlowUuid
                MESSAGE_SEARCHED.extra[EXTRA_NUM_OF_SEARCH_RESULTS] = numOfSearchResults.toString()
                return MESSAGE_SEARCHED
            }

            // Shares the sm_uuid key with messageSearched, so passing the same searchFlowUuid to
            // both lets the search and the chosen result be matched.
            fun searchedMessageSelected(
                searchFlowUuid: String,
                conversationType: String,
                searchMatch: String
            ): MessagingEvent {
                SEARCHED_MESSAGE_SELECTED.extra[EXTRA_SM_UUID] = searchFlowUuid
                SEARCHED_MESSAGE_SELECTED.extra[EXTRA_CONVERSATION_TYPE] = conversationType
                SEARCHED_MESSAGE_SELECTED.extra[EXTRA_SM_SEARCH_MATCH] = searchMatch
                return SEARCHED_MESSAGE_SELECTED
            }
        }
    }

    /**
     * Client and form page views. Within this enum only info, formHistory and
     * formSubmissionPreview fill extra; the other constants have no factory here.
     */
    enum class FormEvent(val event: String) {
        INFO("app_info_pageview"),
        ADD_VISIT("app_add_visit_pageview"),
        EDIT_VISIT("app_edit_visit_pageview"),
        FACILITY_PROFILE("app_facility_schedule_pageview"),
        OVERVIEW("app_overview_pageview"),
        REFERRAL("app_referral_pageview"),
        CAREPLAN("app_care_plan_pageview"),
        PROGRESS_NOTES("app_progress_notes_pageview"),
        STICKY_FORM("app_sticky_form_pageview"),
        SERVICE_TASKS("app_service_tasks_pageview"),
        FORM_HISTORY("app_form_history_pageview"),
        FORM_SUBMISSION_PREVIEW("app_form_history_submission_pageview"),
        MEDICATION("app_medication_pageview"),
        VITALS("app_vitals_pageview"),
        INFUSION("app_infusion_pageview"),
        WOUND_CARE("app_wound_care_pageview");

        val extra = mutableMapOf<String, String>()

        companion object {
            private const val EXTRA_SUBMISSION_COUNT = "number_of_total_submissions"

            // Merges config.asMap into the map without clearing it first. A key left by an earlier
            // call stays unless the new map has the same key; client_type is the one key this
            // function removes itself.
            fun info(
                config: ConfigurationType,
                isFacility: Boolean,
            ): FormEvent {
                INFO.extra.putAll(config.asMap)
                // facility clients are tagged explicitly, others drop the client type
                if(isFacility) {
                    // Written after putAll, so "facility" wins over any client_type that
                    // config.asMap supplies.
                    INFO.extra.put("client_type", "facility")
                } else {
                    // Because this runs after putAll, it also drops a client_type that
                    // config.asMap itself supplied, not only one left by an earlier call.
                    INFO.extra.remove("client_type")
                }
                return INFO
            }

            // The order is clear, then the caller's extras, then the count, so the count overrides
            // any number_of_total_submissions in analyticsExtras. Extras holding "3" with
            // submissionCount 5 give "5", while a null count keeps the "3".
            fun formHistory(
                submissionCount: Int?,
                analyticsExtras: Map<String, String>,
            ): FormEvent {
                FORM_HISTORY.extra.clear()
                FORM_HISTORY.extra.putAll(analyticsExtras)
                submissionCount?.let { FORM_HISTORY.extra[EXTRA_SUBMISSION_COUNT] = submissionCount.toString() }
                return FORM_HISTORY
            }

            // Replaces the map with exactly the caller's extras; this factory adds no key of its
            // own.
            fun formSubmissionPreview(
                analyticsExtras: Map<String, String>,
            ): FormEvent {
                FORM_SUBMISSION_PREVIEW.extra.clear()
                FORM_SUBMISSION_PREVIEW.extra.putAll(analyticsExtras)
                return FORM_SUBMISSION_PREVIEW
            }
        }
    }

    enum class SettingsEvent(val event: String) {
        FORM_IMAGE_LOAD("app_clicked_settings_load_images"),
        CLICK_BIOMETRICS_SETTING("app_clicked_biometric_setting"),
        CONFIRM_BIOMETRICS("app_confirmed_enable_biometric"),
        CHANGE_PASSWORD_SETTING("app_clicked_change_password"),
        CHANGE_PASSWORD_SUBMIT("app_clicked_submit_change_password"),
        CHANGE_PASSWORD_SUCCESS("app_change_password_successful"),
        CHANGE_PASSWORD_FAIL("app_change_password_error");

        val extra = mutableMapOf<String, String>()

        companion object {
            // BIOMETRIC_ENABLED holds the same key string that the two biometric factories write
            // as a literal, so changing one without the other leaves the event key and the
            // constant different.
            const val BIOMETRIC_ENABLED = "biometric_opt_in"
            const val FORM_IMAGE_LOAD_NEW_VALUE = "new_value"

            fun clickBiometricsSetting(
                biometricEnabled: Boolean
            ): SettingsEvent {
                CLICK_BIOMETRICS_SETTING.extra.clear()
                // Clearing and then adding a single-entry map leaves extra with exactly one key;
                // true gives biometric_opt_in "true".
                CLICK_BIOMETRICS_SETTING.extra.putAll(mapOf("biometric_opt_in" to biometricEnabled.toString()))
                return CLICK_BIOMETRICS_SETTING
            }

            fun confirmBiometrics(
                biometricEnabled: Boolean
            ): SettingsEvent {
                CONFIRM_BIOMETRICS.extra.clear()
                CONFIRM_BIOMETRICS.extra.putAll(mapOf("biometric_opt_in" to biometricEnabled.toString()))
                return CONFIRM_BIOMETRICS
            }

            // Clearing first makes extra equal to analyticsExtras; the companion adds no key of
            // its own here.
            fun formImageLoad(
                analyticsExtras: Map<String, String>
            ): SettingsEvent {
                FORM_IMAGE_LOAD.extra.clear()
                FORM_IMAGE_LOAD.extra.putAll(analyticsExtras)
                return FORM_IMAGE_LOAD
            }
        }
    }

    /**
     * Clock-out flow events, with typed sources, errors and warnings whose string labels become
     * parameter values. Every factory clears the map first, writes the flow UUID, and then adds
     * the visit, service and client ids only when they are non-null.
     */
    enum class ClockOutEvent(val event: String) {
        CLOCK_OUT_STARTED("app_clock_out_started"),
        CLOCK_OUT_WARNING_ERROR("app_clock_out_warning_error"),
        CLOCK_OUT_SUCCESS("app_clock_out_success"),
        CLOCK_OUT_FAIL("app_clock_out_fail");

        /**
         * Values are nullable because error_values receives ClockOutError.values, which is
         * declared String?.
         */
        val extra = mutableMapOf<String, String?>()

        /**
         * The label is the source value written by started, so CaseloadSource gives source
         * "caseload".
         */
        sealed class ClockOutSource(val label: String) {
            object OpenActivitiesSource : ClockOutSource("open activities")
            object CaseloadSource : ClockOutSource("caseload")
            object ScheduleSource : ClockOutSource("schedule")
        }

        /**
         * fail writes type as error_type and values as error_values. Each subclass fixes its type
         * and derives values from its own data.
         */
        sealed class ClockOutError(val type: String, open val values: String?) {
            /**
             * The message passed up the hierarchy is also the overridden non-null values, so
             * IncompleteGoals gives type "incomplete activity" and values "goals".
             */
            sealed class IncompleteActivityError(message: String) : ClockOutError("incomplete activity", message) {
                override val values = message
                object IncompleteMandatoryForms : IncompleteActivityError("mandatory service forms")
                object IncompleteVisitSignature : IncompleteActivityError("visit signature")
                object IncompleteInterventions : IncompleteActivityError("intervations")
                object IncompleteGoals : IncompleteActivityError("goals")
                object IncompleteOther : IncompleteActivityError("other")
            }

            /**
             * Takes values from the warning's label, so Warning(ProximityWarning) gives type
             * "warning" and values "proximity".
             */
            data class Warning(val warning: ClockOutWarning) : ClockOutError("warning", warning.label)
            /**
             * values is built once, at construction. With error "HTTP", message "timeout" and code
             * 7 it is "HTTP: timeout | Code: 7"; with a null message it is just "HTTP" and the
             * code is left out.
             */
            data class NetworkError(val error: String, val message: String?, val code: Int) : ClockOutError("network error", if(message == null) error else "$error: $message | Code: $code")
            /**
             * values is overridden with a non-null getter that returns value, so the string passed
             * in is reported unchanged.
             */
            data class Other(val value: String) : ClockOutError("other", value) {
                override val values: String
                    get() = value
            }
        }

        /**
         * warningError writes these labels straight into error_type. By contrast, fail with a
         * Warning reports type "warning" and puts the label in error_values.
         */
        sealed class ClockOutWarning(val label: String) {
            object ProximityWarning : ClockOutWarning("proximity")
            object NoPreciseLocationWarning : ClockOutWarning("no precise location permission")
            object NoCoarseLocationWarning : ClockOutWarning("no coarse location permission")
            object PowerSaveModeWarning : ClockOutWarning("power save mode is on")
            object UnknownUserLocationWarning : ClockOutWarning("unknown user location")
            object UnknownClientLocationWarning : ClockOutWarning("unknown client location")
            object ActiveVirtualVisitWarning : ClockOutWarning("active virtual visit")
            object OtherWarning : ClockOutWarning("other")
        }

        companion object {
            private const val EXTRA_CLOCK_OUT_FLOW_UUID = "clock_out_flow_uuid"
            private const val EXTRA_VISIT_ID = "visit_id"
            private const val EXTRA_SOURCE = "source"
            private const val EXTRA_WORK_SESSION_ID = "work_session_id"
            private const val EXTRA_ERROR_TYPE = "error_type"
            private const val EXTRA_ERROR_VALUES = "error_values"
            private const val EXTRA_SERVICE_ID = "service_id"
            private const val EXTRA_CLIENT_ID = "client_id"

            /**
             * Only started records source and work_session_id; the later factories for the same
             * flow carry just the UUID, their error fields and the ids.
             */
            fun started(
                clockOutFlowUuid: String,
                visitId: Int?,
                workSessionId: Int?,
                source: ClockOutSource,
                serviceId: Int?,
                clientId: Int?,
            ): ClockOutEvent {
                // Clearing first matters because the id keys are optional: without it, a visit_id
                // from an earlier clock-out would survive a call with a null visitId.
                CLOCK_OUT_STARTED.extra.clear()
                CLOCK_OUT_STARTED.extra[EXTRA_CLOCK_OUT_FLOW_UUID] = clockOutFlowUuid
                CLOCK_OUT_STARTED.extra[EXTRA_SOURCE] = source.label
                visitId?.let { CLOCK_OUT_STARTED.extra[EXTRA_VISIT_ID] = visitId.toString() }
                workSessionId?.let { CLOCK_OUT_STARTED.extra[EXTRA_WORK_SESSION_ID] = workSessionId.toString() }
                serviceId?.let { CLOCK_OUT_STARTED.extra[EXTRA_SERVICE_ID] = serviceId.toString() }
                clientId?.let { CLOCK_OUT_STARTED.extra[EXTRA_CLIENT_ID] = clientId.toString() }
                return CLOCK_OUT_STARTED
            }


            /**
             * No error_values key is written here; the warning label alone goes to error_type, so
             * PowerSaveModeWarning gives "power save mode is on".
             */
            fun warningError(
                clockOutFlowUuid: String,
                visitId: Int?,
                clockOutWarning: ClockOutWarning,
                serviceId: Int?,
                clientId: Int?,
            ): ClockOutEvent {
                CLOCK_OUT_WARNING_ERROR.extra.clear()
                CLOCK_OUT_WARNING_ERROR.extra[EXTRA_CLOCK_OUT_FLOW_UUID] = clockOutFlowUuid
                CLOCK_OUT_WARNING_ERROR.extra[EXTRA_ERROR_TYPE] = clockOutWarning.label
                visitId?.let { CLOCK_OUT_WARNING_ERROR.extra[EXTRA_VISIT_ID] = visitId.toString() }
                serviceId?.let { CLOCK_OUT_WARNING_ERROR.extra[EXTRA_SERVICE_ID] = serviceId.toString() }
                clientId?.let { CLOCK_OUT_WARNING_ERROR.extra[EXTRA_CLIENT_ID] = clientId.toString() }
                return CLOCK_OUT_WARNING_ERROR
            }

            /**
             * Carries no error or source keys, only the flow UUID and whichever ids are non-null.
             */
            fun success(
                clockOutFlowUuid: String,
                visitId: Int?,
                serviceId: Int?,
                clientId: Int?,
            ): ClockOutEvent {
                CLOCK_OUT_SUCCESS.extra.clear()
                CLOCK_OUT_SUCCESS.extra[EXTRA_CLOCK_OUT_FLOW_UUID] = clockOutFlowUuid
                visitId?.let { CLOCK_OUT_SUCCESS.extra[EXTRA_VISIT_ID] = visitId.toString() }
                serviceId?.let { CLOCK_OUT_SUCCESS.extra[EXTRA_SERVICE_ID] = serviceId.toString() }
                clientId?.let { CLOCK_OUT_SUCCESS.extra[EXTRA_CLIENT_ID] = clientId.toString() }
                return CLOCK_OUT_SUCCESS
            }

            /**
             * error_type and error_values are written on every call. With IncompleteVisitSignature
             * they become "incomplete activity" and "visit signature".
             */
            fun fail(
                clockOutFlowUuid: String,
                visitId: Int?,
                error: ClockOutError,
                serviceId: Int?,
                clientId: Int?,
            ): ClockOutEvent {
                CLOCK_OUT_FAIL.extra.clear()
                CLOCK_OUT_FAIL.extra[EXTRA_CLOCK_OUT_FLOW_UUID] = clockOutFlowUuid
                CLOCK_OUT_FAIL.extra[EXTRA_ERROR_TYPE] = error.type
                CLOCK_OUT_FAIL.extra[EXTRA_ERROR_VALUES] = error.values
                visitId?.let { CLOCK_OUT_FAIL.extra[EXTRA_VISIT_ID] = visitId.toString() }
                serviceId?.let { CLOCK_OUT_FAIL.extra[EXTRA_SERVICE_ID] = serviceId.toString() }
                clientId?.let { CLOCK_OUT_FAIL.extra[EXTRA_CLIENT_ID] = clientId.toString() }
                return CLOCK_OUT_FAIL
            }
        }
    }

    /**
     * Visit hub events with no factories. Nothing in this enum writes to extra, so it stays empty
     * unless code elsewhere fills it.
     */
    enum class VisitEvent(val event: String) {
        VISIT_HUB("app_visit_hub_pageview"),
        VISIT_DETAIL("app_visit_details_pageview"),
        SERVICE_DETAIL("app_service_details_pageview"),
        CARE_CARD("app_care_card_pageview"),
        FORM_SCREEN("app_forms_summary_pageview"),
        CLOCK_IN_CLICK("app_clock_in_visit_hub"),
        CLOCK_IN_HEADER_CLICK("app_clock_in_header"),
        CLOCK_OUT_CLICK("app_clock_out_visit_hub"),
        CLOCK_OUT_HEADER_CLICK("app_clock_out_header"),
        MANAGE_OPEN_VISITS("app_manage_visits_display");

        val extra = mutableMapOf<String, String>()
    }
}
