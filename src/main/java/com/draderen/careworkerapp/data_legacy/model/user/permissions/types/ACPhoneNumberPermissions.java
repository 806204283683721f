/*
 * Maps the client phone number grant onto IACPermission. view() asks hasPermission from
 * ACUserPermissions for VIEW, and the four other methods return false whatever the user config
 * holds.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

/**
 * Only view depends on a grant: seeing the phone numbers of clients.
 */
public class ACPhoneNumberPermissions extends ACUserPermissions implements IACPermission {

    /**
     * This string decides which grant view() checks.
     */
    public static final String VIEW = "customer/phone/view";

    public ACPhoneNumberPermissions(ACUserConfig userConfig) {
        super(userConfig);
    }

    @Override
    public boolean view() {
        // The only method here whose result can differ between users, through the config passed to
        // the constructor.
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
