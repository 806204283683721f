package com.draderen.careworkerapp.controllers.caseload;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;

import dagger.MembersInjector;

/**
 * Sets ACCaseLoadListActivity's userContext field by direct assignment.
 */
public final class ACCaseLoadListActivity_MembersInjector implements MembersInjector<ACCaseLoadListActivity> {

    public static void injectUserContext(ACCaseLoadListActivity instance, ACUserContext userContext) {
        instance.userContext = userContext;
    }
}
