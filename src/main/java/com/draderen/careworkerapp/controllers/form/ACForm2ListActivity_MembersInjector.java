/*
 * Dagger members injector that, on each injectMembers call, takes one WorkSessionManager from its
 * provider and writes it into the list activity's workSessionHelper field through the static
 * injectWorkSessionHelper.
 */
package com.draderen.careworkerapp.controllers.form;

import app.worksession.WorkSessionManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ACForm2ListActivity_MembersInjector implements MembersInjector<ACForm2ListActivity> {
    private final Provider<WorkSessionManager> formManagerProvider;

    public ACForm2ListActivity_MembersInjector(Provider<WorkSessionManager> formManagerProvider) {
        this.formManagerProvider = formManagerProvider;
    }

    @Override
    public void injectMembers(ACForm2ListActivity instance) {
        injectWorkSessionHelper(instance, formManagerProvider.get());
    }

    /**
     * Plain field write that stores the value as given, null included.
     */
    public static void injectWorkSessionHelper(ACForm2ListActivity instance, WorkSessionManager workSessionHelper) {
        instance.workSessionHelper = workSessionHelper;
    }
}
