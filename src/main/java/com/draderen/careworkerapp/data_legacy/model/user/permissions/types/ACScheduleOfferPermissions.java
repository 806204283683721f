/*
 * Grants offer-visit scheduling access from a single feature flag, checked through the base
 * class's hasFeature, with no ACL involved.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;

public class ACScheduleOfferPermissions
extends ACUserPermissions
implements IACPermission {
    public static final String FEATURE = "OfferVisitSchedulingFeature";
    /**
     * VIEW holds the same string as FEATURE.
     */
    public static final String VIEW = "OfferVisitSchedulingFeature";

    public ACScheduleOfferPermissions(ACUserConfig userConfig) {
        super(userConfig);
    }

    @Override
    public boolean create() {
        return false;
    }

    @Override
    public boolean delete() {
        return false;
    }

    @Override
    public boolean edit() {
        // Edit rights follow view rights exactly, so both depend only on FEATURE.
        return this.view();
    }

    @Override
    public boolean editRequiresClockIn() {
        return false;
    }

    @Override
    public boolean view() {
        return this.hasFeature(FEATURE);
    }
}
