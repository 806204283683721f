/*
 * Lists the boolean feature switches the app can query. Each entry pairs a remote flag key with a
 * title, a description and a fallback value. A flag manager such as LaunchDarklyFeatureFlags
 * receives an entry through the FeatureFlag interface and looks up its key. When the remote
 * service supplies nothing for that key, the manager returns the entry's defaultValue, which is
 * false for every entry except DEEP_LINK_SUPPORT_SSO. Entries hold no state of their own, so
 * adding a switch means adding one entry whose key matches the flag defined remotely.
 */
package com.draderen.core.util

/**
 * Each constructor property overrides the FeatureFlag contract, so any entry can be passed
 * wherever a FeatureFlag is expected. defaultValue falls back to false when an entry omits it, but
 * every entry here states it explicitly, so flipping the constructor default would change none of
 * them.
 */
enum class FeatureFlag2(
    override val key: String,
    override val title: String,
    override val description: String,
    override val defaultValue: Boolean = false,

    ) : FeatureFlag {
    /**
     * The key string, not the constant name, is what gets looked up. isEnabled(KEYCLOAK) calls
     * boolVariation with the key written here and false. Renaming the constant therefore keeps its
     * remote value, while editing the key points the entry at a different remote flag.
     */
    KEYCLOAK(
        key = "mobile-keycloak-sso",
        title = "Keycloak Authentication",
        description = "Keycloak Authentication Feature Flag",
        defaultValue = false
    ),

    /**
     * This entry is evaluated on its own key, independently of KEYCLOAK. Nothing here makes native
     * login require the base entry to be on, so code that needs both must check both.
     */
    KEYCLOAK_NATIVE(
        key = "mobd-2183-mobile-keycloak-native-login",
        title = "Mobile Keycloak Native Login",
        description = "Allows native Keycloak login instead of web login",
        defaultValue = false
    ),

    /**
     * MEDICATION_V2, MEDICATION_MEDISPAN, MEDICATION_ADMINISTRATION, INFUSIONS_V2, BULK_MED_ADMIN,
     * MED2_FORM_FIELD and CALCULATE_ADMIN_TIMES each resolve on their own key. Any nesting between
     * them, such as infusions living inside medications V2, is not enforced by this enum.
     */
    MEDICATION_V2(
        key = "mobile-medication-v2",
        title = "Medication V2",
        description = "Medication V2 Feature Flag",
        defaultValue = false
    ),

    MEDICATION_MEDISPAN(
        key = "mobile-medication-medispan",
        title = "Medication Medispan",
        description = "Medication Medispan Feature Flag",
        defaultValue = false
    ),

    /**
     * SECURE_MESSAGING_ATTACHMENTS and HANDLE_SECURE_MESSAGING_ATTACHMENTS use separate keys, so
     * turning this entry off does not turn them off at lookup time.
     */
    MESSAGING(
        key = "mobile-secure-messaging",
        title = "Messaging",
        description = "Messaging Feature Flag",
        defaultValue = false
    ),

    /**
     * Because the fallback is false, a lookup made while the client holds no value for this key
     * reports token auth as off.
     */
    TOKEN_AUTH(
        key = "mobd-1110-keycloak-session-and-auth-management",
        title = "Token Auth",
        description = "Token Auth Feature Flag",
        defaultValue = false
    ),

    MEDICATION_ADMINISTRATION(
        key = "mobile-medication-administration",
        title = "Mobile Medication Administration",
        description = "Mobile Medication Administration",
        defaultValue = false
    ),

    /**
     * Keys follow no single case or prefix pattern. Each is passed to boolVariation exactly as
     * written, with no case folding, so the exact spelling must be kept.
     */
    EVV_LOGGING(
        key = "mobd-1481-evv-logging",
        title = "EVV Logging",
        description = "New Relic logging for EVV",
        defaultValue = false
    ),

    /**
     * The description places this feature inside medications V2, but the entry is read on its own
     * key. With INFUSIONS_V2 on and MEDICATION_V2 off, isEnabled still returns true for this
     * entry.
     */
    INFUSIONS_V2(
        key = "mobile-infusions-v2",
        title = "Mobile Infusions V2",
        description = "Infusion feature inside Medications V2",
        defaultValue = false
    ),

    OFFERS_LIST_IMPROVEMENT(
        key = "mobd-1574-offers-list-exclude-detail",
        title = "Offers List Improvement",
        description = "Offers List Improvement",
        defaultValue = false
    ),
    /**
     * This entry is separate from LOGIN_AND_NATIVE_BIOMETRICS and from KEYCLOAK; each of the three
     * is read independently by key.
     */
    BIOMETRICS_KEYCLOAK(
        key = "mobd-1355-mobile-biometrics-keycloak",
        title = "Mobile biometrics keycloak",
        description = "Enables biometrics for keycloak authentication",
        defaultValue = false
    ),
    /**
     * This key mixes upper and lower case and starts with a different prefix from its neighbours.
     * Lookups use it verbatim, so it must keep that case to match.
     */
    SECURE_MESSAGING_ATTACHMENTS(
        key = "platypus-MOB-9017-sm-attachments",
        title = "Enable secure messaging attachments preview and opening",
        description = "Enable secure messaging attachments preview and opening",
        defaultValue = false
    ),

    BULK_MED_ADMIN(
        key = "mob-7570-bulk-medication-administration",
        title = "Mobile Bulk Med Admin",
        description = "Enables bulk med admin",
        defaultValue = false
    ),

    REMEMBER_ME_OVERRIDE_KEYCLOAK(
        key = "mobd-1917-mobile-remember-me-native-keycloak",
        title = "Mobile remember me override for keycloak",
        description = "Enables remember me native override for keycloak",
        defaultValue = false
    ),

    /**
     * Only an on/off state is held here. The description names the endpoint the switch governs,
     * but the entry carries no path or timing of its own.
     */
    SESSION_CHECKER_OVERRIDE(
        key = "mobd-2009-session-check-override",
        title = "Mobile session check override",
        description = "Enables or disables the session check (api/authservice/check)",
        defaultValue = false
    ),

    LOCATION_TRY_AGAIN(
        key = "mobd-1987-update-location-requests",
        title = "Update location requests",
        description = "Enables or disables updated location requests",
        defaultValue = false
    ),
    /**
     * Like every entry, this one returns its fallback of false until the client has a value for
     * the key.
     */
    CHECK_AUTHENTICATED_WORKERS(
        key = "mobd-2200-check-authenticated-before-workers",
        title = "Check user is authenticated before starting workers",
        description = "Check user is authenticated before starting workers",
        defaultValue = false
    ),
    /**
     * This key starts with an upper-case prefix, unlike most others. It is still a plain string
     * lookup with no normalisation.
     */
    FLOWSHEETS(
        key = "MOB-5786-mobile-flowsheets",
        title = "Mobile Flowsheets",
        description = "Feature flag to control showing flowsheets features on mobile",
        defaultValue = false
    ),

    FIX_NULL_ADVANCED_MULTI_SELECT(
        key = "mobd-2463-fix-null-multi-select-medical-history-field",
        title = "Fix null value for advanced multi-select",
        description = "Fix null value for advanced multi-select",
        defaultValue = false
    ),

    LOGIN_AND_NATIVE_BIOMETRICS(
        key = "mobd-1241-login-and-native-biometrics",
        title = "Login and native biometrics redesign",
        description = "Login and native biometrics redesign",
        defaultValue = false
    ),

    /**
     * The key reads as a release-flags key rather than one scoped to this feature alone. Whatever
     * value the remote flag under this key reports is what this entry returns.
     */
    PROGRESS_NOTES_VISIBLE_FAMILY_PORTAL(
        key = "fp-4108-family-portal-release-flags",
        title = "Progress notes visible family portal",
        description = "Progress notes visible family portal",
        defaultValue = false
    ),

    /**
     * This entry is read independently of the other auth entries such as TOKEN_AUTH and
     * KEYCLOAK_IDP_CHANGE.
     */
    SAML_WHO_AM_I_UPDATE(
        key = "mobd-2603-replace-saml-endpoint-with-who-ami",
        title = "Replace SAML with WhoAmI",
        description = "Replacement of SAML endpoint usage",
        defaultValue = false
    ),
    CONFIGURATION_SYNC(
        key = "mobd-2643-configuration-sync",
        title = "Configuration Sync",
        description = "Configuration Sync",
        defaultValue = false
    ),

    REMOVE_VISIT_EXTENDED_PARAM(
        key = "mobd-2587-remove-visit-request-extended-parameter",
        title = "Remove extended param for getAll visit request",
        description = "Remove extended param for getAll visit request",
        defaultValue = false
    ),

    /**
     * The constant, key and title all use the name as it stands; only the key is used for lookup.
     */
    VELNONOR(
        key = "mobd-2513-velnonor",
        title = "Show Velnonor Menus",
        description = "Enable Velnonor Menus",
        defaultValue = false
    ),

    SECURITY_PREVENT_SCREENSHOT(
        key = "MOBD-2840-PreventScreenShot",
        title = "Prevent Screenshot",
        description = "Prevent Screenshot",
        defaultValue = false
    ),

    MED2_FORM_FIELD(
        key = "MOB-9065-mobile-med2-form-field-component",
        title = "Medication 2 Form Field Component",
        description = "Enables the mobile medication form field component",
        defaultValue = false
    ),

    /**
     * FORM_CLEAR_ENTITY_SCHEMA and FIX_TRANSACTION_TOO_LARGE_FORMS both concern oversized form
     * transactions but use separate keys. Enabling one leaves the other at its own value.
     */
    FORM_CLEAR_ENTITY_SCHEMA(
        key = "MOB-10018-form-clear-entity-schema",
        title = "Clear form entity schema when submitting a form",
        description = "Clear form entity schema when submitting a form in order to avoid transaction too large exceptions",
        defaultValue = false
    ),

    LAYLA_MESSAGING(
        key = "mobd-2169-layla-on-care-worker-app",
        title = "Layla messaging in Care Worker App",
        description = "Layla messaging in Care Worker App",
        defaultValue = false
    ),

    PROGRESS_NOTE_FULL_SCREEN_FIELD(
        key = "mobd-2527-progress-note-field-full-screen",
        title = "Progress Note Full Screen Field",
        description = "Add full screen field for progress note with rich text editor",
        defaultValue = false
    ),

    /**
     * The entry stores only whether the maximum interval applies. The twenty-minute figure appears
     * only in the description text and is not a value held in this enum.
     */
    SESSION_CHECK_INTERVAL(
        key = "mobd-2816-session-check-interval",
        title = "Use maximum session check interval",
        description = "Use maximum session check interval of 20 minutes",
        defaultValue = false
    ),

    DRAFT_UPLOAD_FAILS_RENEW_SESSION(
        key = "mobd-2844-draft-upload-fails-renew-session",
        title = "Draft Upload Fails Renew Session",
        description = "Draft Upload Fails Renew Session",
        defaultValue = false
    ),

    /**
     * ADD_REQUEST_ID_TO_ERROR, IMPROVED_LOGGING and IMPROVED_LOGGING_UPLOAD_QUEUE each have their
     * own key, so error reporting can differ per switch.
     */
    ADD_REQUEST_ID_TO_ERROR(
        key = "mobd-2906-add-request-id-to-error",
        title = "Add Request ID to error handlers",
        description = "Add Request ID to error handlers and toast messages",
        defaultValue = false
    ),

    GLIDE_OFFLINE_MODE(
        key = "mobd-1840-glide-offline-mode",
        title = "Avoid image fetch when offline mode is active",
        description = "Avoid image fetch when offline mode is active",
        defaultValue = false
    ),

    /**
     * Upper-case prefixed keys like this one sit alongside lower-case ones. Case differences make
     * distinct keys, so a key's spelling cannot be normalised without changing which remote flag
     * it reads.
     */
    LOCAL_STICKY_FORMS_DELETION(
        key = "MOB-9840-local-sticky-forms-deletion-on-session-renewal",
        title = "Deletes old local sticky forms when downloading new ones",
        description = "Deletes old local sticky forms when downloading new ones",
        defaultValue = false
    ),

    FIX_TRANSACTION_TOO_LARGE_FORMS(
        key = "MOB-9783-fix-transaction-too-large-on-forms",
        title = "Fix transaction too large on forms",
        description = "Fix transaction too large on forms",
        defaultValue = false
    ),

    /**
     * This entry is distinct from IMPROVED_LOGGING below. One covers upload queue errors and the
     * other covers request errors, and each is read on its own key.
     */
    IMPROVED_LOGGING_UPLOAD_QUEUE(
        key = "MOB-8676-improved-logging-upload-queue",
        title = "Sends improved logging for upload queue errors",
        description = "Sends improved logging for upload queue errors",
        defaultValue = false
    ),

    IMPROVED_LOGGING(
        key = "MOB-9903-improved-logging",
        title = "Sends improved logging for request errors",
        description = "Sends improved logging for request errors",
        defaultValue = false
    ),

    /**
     * The title and the constant name differ, but only the key decides which remote value is
     * returned.
     */
    RYMAN_SECURITY(
        key = "mobd-2049-ryman-security",
        title = "Northwind Security",
        description = "Performs a force logout if user hasn't checked the app for the specified time",
        defaultValue = false
    ),

    /**
     * Like the rest, this falls back to false, so the null auth config check stays off whenever
     * the key has no remote value.
     */
    NO_AUTH_CONFIG(
        key = "mobd-2889-no-auth-config-available",
        title = "No Auth Config",
        description = "Checks for a null auth config during app update scenario",
        defaultValue = false
    ),

    FORM_CALCULATION(
        key = "mob-9054-form-calculation",
        title = "Form Calculation",
        description = "Enables form calculation feature",
        defaultValue = false
    ),

    HTTP_TASK_TOKEN_REFRESH(
        key = "modb-2950-http-task-token-refresh",
        title = "HttpTask Token Refresh",
        description = "HttpTask Token Refresh",
        defaultValue = false
    ),

    REMOVE_SESSION_COOKIE(
        key = "mobd-2952-remove-session-cookie",
        title = "Remove Session Cookie",
        description = "Remove Session Cookie",
        defaultValue = false
    ),

    /**
     * DEBOUNCE_LOGIN_REQUESTS and SSO_LOGIN_PREVENT_MULTI_TAP both limit repeated login taps but
     * are independent switches with separate keys.
     */
    DEBOUNCE_LOGIN_REQUESTS(
        key = "mobd-2958-add-delay-to-login-buttons",
        title = "Add debounce to Login Requests",
        description = "Add debounce to Login Requests",
        defaultValue = false
    ),

    HANDLE_AUTH_STATE_NETWORK_ERROR(
        key = "mob-9956-handle-auth-state-network-error",
        title = "Handle Auth State Network Error",
        description = "Enables Handling Auth State Network Error",
        defaultValue = false
    ),

    /**
     * This is yet another independent auth switch. Combinations of KEYCLOAK, KEYCLOAK_NATIVE and
     * this entry are not constrained here, so any mix of on and off can be returned.
     */
    KEYCLOAK_HYBRID_SSO_LOGIN(
        key = "mobd-2994-hybrid-keycloak-sso-login",
        title = "Keycloak Hybrid SSO Login",
        description = "Keycloak Hybrid SSO Login",
        defaultValue = false
    ),

    /**
     * LOCATION_WARNING, CLOCK_IN_OUT_BANNER and CAPTURE_VISIT_NOTE_IN_WARNING touch the same
     * clock-in and clock-out flow, each through its own key.
     */
    LOCATION_WARNING(
        key = "mobd-1198-mobile-clock-in-out-location-check",
        title = "Location Warning",
        description = "Location Warning",
        defaultValue = false
    ),

    HANDLE_SECURE_MESSAGING_ATTACHMENTS(
        key = "MOB-10079-handle-secure-messaging-attachments",
        title = "Handles secure messaging attachments by changing some URL patterns when opening files",
        description = "Handles secure messaging attachments by changing some URL patterns when opening files",
        defaultValue = false
    ),

    /**
     * FORM_DRAFT_WORKSESSION_UUID and EXCLUDE_FORM_UPLOADS_WORK_SESSION_UUID both concern work
     * session UUIDs on form drafts and are read separately.
     */
    FORM_DRAFT_WORKSESSION_UUID(
        key = "MOB-10060-fix-form-draft-worksession-uuid",
        title = "Fix Form Draft Worksession UUID",
        description = "Fixes the Form Draft Worksession UUID on Android",
        defaultValue = false
    ),

    HEADER_UPDATES(
        key = "mobd-2944-new-headers-app-navigation",
        title = "New headers app navigation",
        description = "New headers app navigation",
        defaultValue = false
    ),

    CLOCK_IN_OUT_BANNER(
        key = "mobd-1199-clock-in-out-banner",
        title = "Clock In/Out Banner",
        description = "Banner for clock in/out/warnings shown in the visit hub based on the clock banner settings for a tenant.",
        defaultValue = false
    ),

    CONNECTIVITY_AUTH_FAILURE(
        key = "mobd-3042-connectivity-issue-authentication-failures",
        title = "Connectivity issues causing authorization failure",
        description = "Connectivity issues causing authorization failure",
        defaultValue = false
    ),

    /**
     * This key uses a lower-case prefix where LOCATION_FREQUENCY_FALLBACK uses upper case. Lookups
     * are verbatim, so each must stay as written.
     */
    OFFLINE_CLIENT_AND_SERVICE_DOWNLOAD_FIX(
        key = "sev-4865-paginate-service-and-client-download",
        title = "Paginate the service download and client download for offline mode",
        description = "Paginate the service download and client download for offline mode",
        defaultValue = false
    ),
    SSO_LOGIN_PREVENT_MULTI_TAP(
        key = "mobd-3073-sso-login-prevent-multitap",
        title = "Debounce taps until web view result.",
        description = "Debounce the user taps when waiting for the webView results on mobile.",
        defaultValue = false
    ),

    /**
     * LOCATION_FREQUENCY_FALLBACK and LOCATION_UPLOAD_FIX share a key prefix but differ after it,
     * so they are two distinct remote flags.
     */
    LOCATION_FREQUENCY_FALLBACK(
        key = "SEV-5639-location-frequency-fallback",
        title = "Location Frequency Fallback",
        description = "Set location frequency upload frequency fallback value and call API to fetch settings again",
        defaultValue = false
    ),

    FORM_NAV_BAR(
        key = "mob-10231-improve-navigation-within-large-forms",
        title = "Form navigation",
        description = "Form navigation",
        defaultValue = false
    ),

    NEVVON_INTEGRATION(
        key = "MOB-10054-nevvon-integration",
        title = "Nevvon integration",
        description = "Enables nevvon integration for the careworker app",
        defaultValue = false
    ),

    /**
     * This entry is independent of WORK_SESSION_CLOCK_OUT_CHECK_QUEUE even though both act on
     * clock out.
     */
    RETURN_AFTER_CLOCK_OUT(
        key = "mobd-3115-return-to-schedule-after-clockout",
        title = "Close the visit and Return to previous screen on clock out.",
        description = "Close the visit and Return to previous screen on clock out.",
        defaultValue = false
    ),

    EXCLUDE_FORM_UPLOADS_WORK_SESSION_UUID(
        key = "MOB-10172-exclude-form-uploads-when-updating-worksession-uuid",
        title = "Exclude form draft uploads when updating worksession uuid",
        description = "Exclude form draft uploads when updating worksession uuid",
        defaultValue = false
    ),

    REQUIRED_FORMS_ON_CREATE_EDIT_VISIT(
        key = "MOB-10076-required-forms-on-create-edit-visit",
        title = "Required forms on create or edit visit",
        description = "Handle forms and required forms when creating or editing visits on mobile",
        defaultValue = false
    ),

    CAPTURE_VISIT_NOTE_IN_WARNING(
        key = "MOBD-2945-Capture-Visit-Note-For-Warning",
        title = "The flag to show the visit note in Location or Time warning dialog",
        description = "The flag to show the visit note in Location or Time warning dialog",
        defaultValue = false
    ),

    USER_PROPERTIES_FLAG(
        key = "mobd-3260-check-user-properties-from-employee-end-point",
        title = "Check frequency of employee endpoint calls for getting user properties",
        description = "Check frequency of employee endpoint calls for getting user properties",
        defaultValue = false
    ),

    TEXT_AREA_FIELD_SCROLL(
        key = "mob-10273-fix-text-area-field-scroll",
        title = "Fix text area field scroll",
        description = "Fix text area field scroll",
        defaultValue = false
    ),

    /**
     * VALIDATE_CLIENT_LOCATION_WITHOUT_FALLBACK and USES_LOCATION_FOR_OPENING_MAPS both prefer
     * location over address but in different places, and each has its own key.
     */
    VALIDATE_CLIENT_LOCATION_WITHOUT_FALLBACK(
        key = "MOBD-3368-Validate-Client-Location-Without-Using-Client-Address",
        title = "Validate client location without using client address",
        description = "Validate client location without using client address",
        defaultValue = false
    ),

    FIX_RENEW_SESSION_NAVIGATION(
        key = "MOB-9820-fix-renew-session-navigation",
        title = "Fix renew session navigation",
        description = "When renewing the session, navigate to the previous screen",
        defaultValue = false
    ),

    FIX_VISIT_SIGNATURE_ERROR(
        key = "MOB-10306-fix-visit-signature-error",
        title = "Fix visit signature error",
        description = "Fix required visit signature error when clocking out",
        defaultValue = false
    ),

    /**
     * When the key has no remote value, this returns false, so checking time drift through SNTP
     * stays off by default.
     */
    USE_SNTP_SERVER(
        key = "MOBD-3372-checking-time-drift-by-using-sntp-server",
        title = "Use SNTP server for checking time drifts",
        description = "Use SNTP server for checking time drifts",
        defaultValue = false
    ),

    LOCATION_UPLOAD_FIX(
        key = "SEV-5639-location-repeated-send-fix",
        title = "Fix the repeated sending of coordinates",
        description = "Fix the repeated sending of coordinates",
        defaultValue = false
    ),

    USES_LOCATION_FOR_OPENING_MAPS(
        key = "MOB-10289-use-location-for-opening-maps",
        title = "Use location for opening maps",
        description = "Uses location when opening maps instead of address",
        defaultValue = false
    ),

    CLEARER_INTERVENTION_STATUS(
        key = "mob-9263-clearer-intervention-statuses",
        title = "Clearer Intervention Statuses",
        description = "Clearer Intervention Statuses",
        defaultValue = false
    ),

    FORMS_PROGRESS_NOTE_SAVING(
        key = "MOB-10236-save-progress-notes-on-forms-when-app-is-killed",
        title = "Save progress notes on forms when app is killed",
        description = "Save progress note as the field changes so we don't loose data when app is killed.",
        defaultValue = false
    ),

    /**
     * WORK_SESSION_SYNC_ON_OPEN_ACTIVITY and WORK_SESSION_CLOCK_OUT_CHECK_QUEUE share a key prefix
     * but have different suffixes, so they are separate remote flags.
     */
    WORK_SESSION_SYNC_ON_OPEN_ACTIVITY(
        key = "MOBD-3398-work-session-sync-on-open-activity",
        title = "Sync work session on open activity",
        description = "Sync work session on open activity",
        defaultValue = false
    ),

    KEYCLOAK_IDP_CHANGE(
        key = "mobd-3247-keycloak-sso-enhancements",
        title = "keycloak sso enhancements",
        description = "keycloak sso enhancements.",
        defaultValue = false
    ),

    FIX_FORMS_IMAGE_FIELD_ERRORS(
        key = "MOB-10372-fix-form-signature-field-issues",
        title = "Fix forms image field errors",
        description = "Fix forms image field errors",
        defaultValue = false
    ),

    WORK_SESSION_CLOCK_OUT_CHECK_QUEUE(
        key = "MOBD-3398-check-upload-queue-on-clock-out",
        title = "Check upload queue for pending on clock out",
        description = "Check upload queue for pending on clock out",
        defaultValue = false
    ),

    /**
     * The escaped quotes inside this description are part of the text only and have no effect on
     * lookup.
     */
    CALCULATE_ADMIN_TIMES(
        key = "MOB-10040-calculate-admin-times",
        title = "Calculate admin times fields in add form medication",
        description = "Android - Calculate Administration Times Using field for frequency with \"q*h\"",
        defaultValue = false
    ),

    /**
     * This is the only entry whose fallback is true. When the client cannot supply a value for
     * this key, isEnabled returns true, so this path stays on unless the remote flag turns it off.
     */
    DEEP_LINK_SUPPORT_SSO(
        key = "MOBD-3484-deeplink-setup-servername",
        title = "to enable deep link to setup LD flags after settings and configs the server name. ",
        description = "Android - to enable deep link to setup LD flags after settings and configs the server name. ",
        defaultValue = true
    )

}
