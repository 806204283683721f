/*
 * Answers attachment access checks by combining a feature flag with permission strings, through
 * hasFeature and hasPermission inherited from ACUserPermissions and backed by the injected
 * ACUserConfig. Every check that can return true needs the feature first. View is also granted by
 * edit, delete or the broader manage permission, so a user holding only the delete permission can
 * still view. Create and the clock-in requirement are always false.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

import javax.inject.Inject;

public class ACAttachmentsPermissions extends ACUserPermissions implements IACPermission {
    public static final String FEATURE = "AttachmentFeature";

    public static final String VIEW = "attachment/client/view";
    public static final String EDIT = "attachment/client/edit";
    public static final String DELETE = "attachment/client/delete";
    public static final String MANAGE = "attachment/view";

    @Inject
    public ACAttachmentsPermissions(ACUserConfig userConfig) {
        super(userConfig);
    }

    @Override
    public boolean view() {
        // edit, delete and manage each check the feature again, which cannot change the result
        // once the outer feature test has passed.
        return hasFeature() &&
                (hasPermission(VIEW) || edit() || delete() || manage());
    }

    @Override
    public boolean editRequiresClockIn() {
        return false;
    }

    @Override
    public boolean edit() {
        return hasFeature() && hasPermission(EDIT);
    }

    @Override
    public boolean create() {
        return false;
    }

    @Override
    public boolean delete() {
        return hasFeature() && hasPermission(DELETE);
    }

    public boolean hasFeature() {
        return hasFeature(FEATURE);
    }

    /**
     * Used only inside view, where the manage permission alone is enough to see attachments.
     */
    private boolean manage() {
        return hasFeature() && hasPermission(MANAGE);
    }
}
