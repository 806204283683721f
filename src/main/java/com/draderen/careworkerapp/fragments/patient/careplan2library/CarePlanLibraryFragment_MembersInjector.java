package com.draderen.careworkerapp.fragments.patient.careplan2library;

import careplan.CarePlanRepository;

import dagger.MembersInjector;

public final class CarePlanLibraryFragment_MembersInjector implements MembersInjector<CarePlanLibraryFragment> {
    /**
     * Dagger sets repository directly, so the field must stay non-private.
     */
    public static void injectMembers(CarePlanLibraryFragment instance, CarePlanRepository repository) {
        instance.repository = repository;
    }
}
