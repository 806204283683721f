package com.draderen.careworkerapp.controllers.form;

import app.worksession.WorkSessionManager;

import dagger.MembersInjector;

public final class ACForm2ListActivity_MembersInjector implements MembersInjector<ACForm2ListActivity> {
    /**
     * Despite its name, this sets workSessionHelper with a WorkSessionManager.
     */
    public static void injectFormManager(ACForm2ListActivity instance, WorkSessionManager workSessionHelper) {
        instance.workSessionHelper = workSessionHelper;
    }
}
