/*
 * Maps the service referral grant onto IACPermission. view() passes VIEW to the inherited
 * hasPermission, and edit, create, delete and editRequiresClockIn return false for every user
 * config.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

/**
 * Only view depends on a grant: seeing the service referrals of a client.
 */
public class ACServiceReferralsPermissions extends ACUserPermissions implements IACPermission {

    /**
     * Changing this string changes which grant view() checks.
     */
    public static final String VIEW = "customer/service_referral/view";

    public ACServiceReferralsPermissions(ACUserConfig userConfig) {
        super(userConfig);
    }

    @Override
    public boolean view() {
        // The only method here whose result depends on the user config given to the constructor.
        return hasPermission(VIEW);
    }

    @Override
    public boolean editRequiresClockIn() {
        return false;
    }

    @Override
    public boolean edit() {
        return false;
    }

    @Override
    public boolean create() {
        return false;
    }

    @Override
    public boolean delete() {
        return false;
    }
}
