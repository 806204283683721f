/*
 * Sets the care plan repository on a CarePlanLibraryFragment. The instance method takes a value
 * from the stored provider on each call and passes it to the static method, which assigns it
 * directly to the fragment's repository field.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2library;

import careplan.CarePlanRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CarePlanLibraryFragment_MembersInjector implements MembersInjector<CarePlanLibraryFragment> {
    private final Provider<CarePlanRepository> repositoryProvider;

    public CarePlanLibraryFragment_MembersInjector(Provider<CarePlanRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(CarePlanLibraryFragment instance) {
        injectMembers(instance, repositoryProvider.get());
    }

    public static void injectMembers(CarePlanLibraryFragment instance, CarePlanRepository repository) {
        instance.repository = repository;
    }
}
