/*
 * Document approval checks, each gated on the feature flag first. Edit and create both rest on the
 * single create_edit permission, so they always return the same value. Delete and the clock-in
 * requirement are always false.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

import javax.inject.Inject;

public class ACDocumentApprovalPermissions extends ACUserPermissions implements IACPermission {
    public static final String FEATURE = "DocumentApprovalFeature";

    public static final String VIEW = "clinical/document_approval/view";
    public static final String CREATE = "clinical/document_approval/create_edit";

    @Inject
    public ACDocumentApprovalPermissions(ACUserConfig userConfig) {
        super(userConfig);
    }

    @Override
    public boolean view() {
        return hasFeature() && hasPermission(VIEW);
    }

    @Override
    public boolean editRequiresClockIn() {
        return false;
    }

    @Override
    public boolean edit() {
        // Shares CREATE with create, so granting that one string grants both edit and create.
        return hasFeature() && hasPermission(CREATE);
    }

    @Override
    public boolean create() {
        return hasFeature() && hasPermission(CREATE);
    }

    @Override
    public boolean delete() {
        return false;
    }

    /**
     * Binds the inherited feature lookup to this class's flag so every check tests the same
     * feature.
     */
    public boolean hasFeature() {
        return hasFeature(FEATURE);
    }
}
