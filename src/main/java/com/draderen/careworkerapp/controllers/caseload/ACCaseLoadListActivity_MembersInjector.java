/*
 * Dagger members injector with a single dependency. Each injectMembers call takes one
 * ACUserContext from its provider and stores it in the list activity's userContext field through
 * the static injectUserContext, which can also be called directly.
 */
package com.draderen.careworkerapp.controllers.caseload;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ACCaseLoadListActivity_MembersInjector implements MembersInjector<ACCaseLoadListActivity> {
    private final Provider<ACUserContext> userContextProvider;

    public ACCaseLoadListActivity_MembersInjector(Provider<ACUserContext> userContextProvider) {
        this.userContextProvider = userContextProvider;
    }

    @Override
    public void injectMembers(ACCaseLoadListActivity instance) {
        injectUserContext(instance, userContextProvider.get());
    }


    /**
     * Overwrites the field with the given value, null included.
     */
    public static void injectUserContext(ACCaseLoadListActivity instance, ACUserContext userContext) {
        instance.userContext = userContext;
    }
}
