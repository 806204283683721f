/*
 * Answers permission and feature questions for a user by wrapping one ACUserConfig. Each provider
 * method and each branch of getPermission builds a new permission object and hands it that same
 * config instance, so all of them share it. The utility methods read from and write to the config
 * directly: setPermissions and setFeatures change the shared config, so other holders of it, such
 * as an ACUserContext, see the new values. Apart from the config reference the class keeps no
 * state, so calls may come in any order.
 */
package com.draderen.careworkerapp.data_legacy.model.user;

import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.CarePlanLibraryPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACAttachmentsPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACCarePlan2Permissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACCarePlanPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACCaseloadPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACClinicalDocumentPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACClinicalOverrideRequiredForms;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACDocumentApprovalPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACEmployeePermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACForm2CommentsPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACFormHistoryPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACFullCaseloadPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACFundingPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACInfusionMaintenancePermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACInfusionPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACJobTaskPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACRalsaVanPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACMedicationPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACPhoneNumberPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACProgressNotePermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACScheduleOfferPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACSchedulingPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACSecureMessagingClientPermission;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACSecureMessagingPermission;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACServiceReferralsPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACServiceTaskPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACVirtualCarePermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACVisitPremiumPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACVitalsPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACWoundCarePermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACWoundTreatmentPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.CareProviderNotesPermission;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.MedispanPermissions;

import java.util.List;

public class ACUserPermissions implements IACUserPermissions {
    //region Members
    protected ACUserConfig _config;
    //endregion


    //region Constructor
    public ACUserPermissions(ACUserConfig config) {
        // The config is kept by reference, so changes made to it through this object or elsewhere
        // show through every method here.
        _config = config;
    }
    //endregion


    //region permission providers
    @Override
    public ACCarePlan2Permissions carePlan2Permission() {
        // Each call builds a fresh object; getPermission with CARE_PLAN_2 builds the same type
        // from the same config.
        return new ACCarePlan2Permissions(_config);
    }

    @Override
    public CarePlanLibraryPermissions carePlan2LibraryPermission() {
        return new CarePlanLibraryPermissions(_config);
    }

    @Override
    public CareProviderNotesPermission customerCoordinationPermission() {
        // Returns CareProviderNotesPermission, the same type the CARE_PROVIDER_NOTES branch of
        // getPermission builds.
        return new CareProviderNotesPermission(_config);
    }

    @Override
    public ACForm2CommentsPermissions form2CommentPermission() {
        return new ACForm2CommentsPermissions(_config);
    }

    @Override
    public ACClinicalDocumentPermissions clinicalPermission(String template) {
        // The template is passed on with the config, so the result applies to one clinical
        // template; getPermission has no branch for this type because it takes no template.
        return new ACClinicalDocumentPermissions(_config, template);
    }

    @Override
    public ACClinicalOverrideRequiredForms overrideRequiredFormPermission() {
        return new ACClinicalOverrideRequiredForms(_config);
    }

    @Override
    public ACProgressNotePermissions progressNotePermission(String progressNoteTemplate) {
        // As with clinicalPermission, the progress note template goes along with the config, and
        // getPermission offers no template-free version of this type.
        return new ACProgressNotePermissions(_config, progressNoteTemplate);
    }

    @Override
    public ACSchedulingPermissions schedulePermission() {
        // Same type and config as the SCHEDULING branch of getPermission, built anew on each call.
        return new ACSchedulingPermissions(_config);
    }

    @Override
    public ACEmployeePermissions employeePermission() {
        return new ACEmployeePermissions(_config);
    }

    @Override
    public ACJobTaskPermissions jobTaskPermission() {
        return new ACJobTaskPermissions(_config);
    }

    @Override
    public ACServiceTaskPermissions serviceTasksPermission() {
        return new ACServiceTaskPermissions(_config);
    }

    @Override
    public ACVirtualCarePermissions virtualCarePermission() {
        return new ACVirtualCarePermissions(_config);
    }

    @Override
    public ACVisitPremiumPermissions visitPremiumPermission(boolean departmentSupportsPremiums) {
        // Unlike the VISIT_PREMIUMS branch of getPermission, which always passes false, this lets
        // the caller say whether the department supports premiums.
        return new ACVisitPremiumPermissions(departmentSupportsPremiums, _config);
    }

    @Override
    public ACSecureMessagingPermission secureMessagingPermission() {
        return new ACSecureMessagingPermission(_config);
    }

    @Override
    public ACSecureMessagingClientPermission secureMessagingClientPermission() {
        return new ACSecureMessagingClientPermission(_config);
    }

    /**
     * <p>Returns the {@link IACPermission} instance for the given permission type,
     * or null if the type has no permission provider.</p>
     *
     * @param permission - The permission type.
     * @return - The permission provider instance.
     */
    @Override
    public IACPermission getPermission(ACPermissionType permission) {

        // A null type makes the switch throw NullPointerException; any type with no case below
        // falls to default and gets null, so callers must check the result before use.
        switch (permission) {
            case PHONE_NUMBERS:
                return new ACPhoneNumberPermissions(_config);

            case CARE_PLAN:
                return new ACCarePlanPermissions(_config);

            case CARE_PLAN_2:
                return new ACCarePlan2Permissions(_config);

            case CARE_PLAN_2_LIBRARY:
                return new CarePlanLibraryPermissions(_config);

            case WOUND_CARE:
                return new ACWoundCarePermissions(_config);

            case WOUND_TREATMENT:
                return new ACWoundTreatmentPermissions(_config);

            case MEDICATION:
                return new ACMedicationPermissions(_config);

            case MEDICATION_ADMIN:
                return new ACRalsaVanPermissions(_config);

            case FORM_HISTORY:
                return new ACFormHistoryPermissions(_config);

            case SCHEDULING:
                return new ACSchedulingPermissions(_config);

            case ATTACHMENTS:
                return new ACAttachmentsPermissions(_config);

            case REFERRAL:
                return new ACServiceReferralsPermissions(_config);

            case VITALS:
                return new ACVitalsPermissions(_config);

            case CASELOAD:
                return new ACCaseloadPermissions(_config);

            case FULL_CASELOAD:
                return new ACFullCaseloadPermissions(_config);

            case SCHEDULE_OFFER:
                return new ACScheduleOfferPermissions(_config);

            case DOCUMENT_APPROVAL:
                return new ACDocumentApprovalPermissions(_config);

            case FUNDING:
                return new ACFundingPermissions(_config);

            case INFUSION:
                return new ACInfusionPermissions(_config);

            case INFUSION_MAINTENANCE:
                return new ACInfusionMaintenancePermissions(_config);

            case MEDISPAN:
                return new MedispanPermissions(_config);

            case VISIT_PREMIUMS:
                // No department is known here, so the premium permission is built as if the
                // department does not support premiums; visitPremiumPermission is the way to pass
                // the real value.
                return new ACVisitPremiumPermissions(false, _config);

            case EMPLOYEE:
                return new ACEmployeePermissions(_config);

            case JOB_TASKS:
                return new ACJobTaskPermissions(_config);

            case SERVICE_TASKS:
                return new ACServiceTaskPermissions(_config);

            case VIRTUAL_CARE:
                return new ACVirtualCarePermissions(_config);

            case SECURE_MESSAGING:
                return new ACSecureMessagingPermission(_config);

            case SECURE_MESSAGING_CLIENT:
                return new ACSecureMessagingClientPermission(_config);

            // FORMS2COMMENT, OVERRIDE_REQUIRED_FORM and CARE_PROVIDER_NOTES build the same types
            // as form2CommentPermission, overrideRequiredFormPermission and
            // customerCoordinationPermission.
            case FORMS2COMMENT:
                return new ACForm2CommentsPermissions(_config);
            case OVERRIDE_REQUIRED_FORM:
                return new ACClinicalOverrideRequiredForms(_config);
            case CARE_PROVIDER_NOTES:
                return new CareProviderNotesPermission(_config);
            default:
                return null;
        }
    }
    //endregion

    //region Utility Methods
    @Override
    public List<String> getAcls() {
        // Returns the config's own list, not a copy, so changes made to the returned list change
        // the config.
        return _config.getAcls();
    }

    @Override
    public List<String> getFeatures() {
        // If no codes were set, the config builds them from the active entries of its feature set
        // on first read and keeps them.
        return _config.getFeatures();
    }

    @Override
    public void setPermissions(List<String> permissions) {
        // Replaces the config's whole ACL list; hasPermission and the config's concurrent work
        // session check read this same list afterwards.
        _config.setAcls(permissions);
    }

    @Override
    public void setFeatures(List<String> features) {
        // The config replaces its whole feature set with one active feature per code, so earlier
        // inactive entries are dropped; a null list throws NullPointerException in the config's
        // loop.
        _config.setFeatures(features);
    }

    @Override
    public boolean hasPermission(String permissionKey) {
        // Exact, case-sensitive match against the ACL strings; for example, a key of
        // clinical/catchall matches only an entry spelled exactly that way.
        return this.getAcls().contains(permissionKey);
    }

    @Override
    public boolean hasFeature(String featureKey) {
        // Looks the key up in getFeatures, so when the codes were built from the feature set, a
        // feature present there but inactive gives false.
        return this.getFeatures().contains(featureKey);
    }
    //endregion
}
