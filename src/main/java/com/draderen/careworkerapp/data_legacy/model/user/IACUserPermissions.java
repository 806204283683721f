/*
 * Declares how callers query the signed-in user's rights. Plain yes/no checks take a feature name
 * or an ACL string, two setters load the feature and permission lists, and typed accessors return
 * one permission object per area, such as employees, care plans, clinical documents, job tasks,
 * scheduling, secure messaging and virtual care. getPermission offers the same kind of lookup
 * keyed by ACPermissionType instead of through a named method.
 */
package com.draderen.careworkerapp.data_legacy.model.user;

import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.CarePlanLibraryPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACCarePlan2Permissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACClinicalDocumentPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACClinicalOverrideRequiredForms;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACEmployeePermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACForm2CommentsPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACJobTaskPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACProgressNotePermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACSchedulingPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACSecureMessagingClientPermission;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACSecureMessagingPermission;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACServiceTaskPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACVirtualCarePermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACVisitPremiumPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.CareProviderNotesPermission;

import java.util.List;

public interface IACUserPermissions {

    /**
     * Checks a feature name, which is kept apart from the ACL strings passed to hasPermission.
     */
    boolean hasFeature(String feature);

    boolean hasPermission(String acl);

    List<String> getFeatures();

    void setFeatures(List<String> features);

    /**
     * Loads the permission strings; getAcls is the list-returning read side, since there is no
     * getPermissions.
     */
    void setPermissions(List<String> permissions);

    ACEmployeePermissions employeePermission();

    CareProviderNotesPermission customerCoordinationPermission();

    CarePlanLibraryPermissions carePlan2LibraryPermission();

    ACCarePlan2Permissions carePlan2Permission();

    /**
     * clinicalPermission and progressNotePermission take an ACL string and visitPremiumPermission
     * takes a boolean; every other area accessor takes no argument.
     */
    ACClinicalDocumentPermissions clinicalPermission(String acl);

    ACClinicalOverrideRequiredForms overrideRequiredFormPermission();

    ACForm2CommentsPermissions form2CommentPermission();

    ACJobTaskPermissions jobTaskPermission();

    ACProgressNotePermissions progressNotePermission(String acl);

    ACSecureMessagingClientPermission secureMessagingClientPermission();

    ACSecureMessagingPermission secureMessagingPermission();

    ACServiceTaskPermissions serviceTasksPermission();

    ACVirtualCarePermissions virtualCarePermission();

    ACVisitPremiumPermissions visitPremiumPermission(boolean acl);

    ACSchedulingPermissions schedulePermission();

    /**
     * Generic lookup keyed by ACPermissionType, returned as the IACPermission interface rather
     * than a concrete area type.
     */
    IACPermission getPermission(ACPermissionType permission);

    List<String> getAcls();
}
