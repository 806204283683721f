/*
 * Gates vitals on two layers: the VitalsFeature flag must be on and the user must hold the
 * matching ACL. Viewing checks the view ACL and editing checks the add ACL, while create and
 * delete are always refused.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

public class ACVitalsPermissions
extends ACUserPermissions
implements IACPermission {
    public static final String FEATURE = "VitalsFeature";
    public static final String VIEW = "clinical/vital/view";
    public static final String CREATE = "clinical/vital/add";

    public ACVitalsPermissions(ACUserConfig userConfig) {
        super(userConfig);
    }

    public boolean hasFeature() {
        return this.hasFeature(FEATURE);
    }

    @Override
    public boolean view() {
        // The feature is checked first; if it is off, no ACL lookup happens.
        return this.hasFeature() && this.hasPermission(VIEW);
    }

    @Override
    public boolean create() {
        return false;
    }

    @Override
    public boolean edit() {
        return this.hasFeature() && this.hasPermission(CREATE);
    }

    @Override
    public boolean delete() {
        return false;
    }

    @Override
    public boolean editRequiresClockIn() {
        return false;
    }
}
