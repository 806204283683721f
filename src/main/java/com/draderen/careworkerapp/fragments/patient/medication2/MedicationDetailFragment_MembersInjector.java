package com.draderen.careworkerapp.fragments.patient.medication2;

import adapter.MedicationManager;

import dagger.MembersInjector;

/**
 * A single setter writing the MedicationManager into the fragment's dataAdapter field.
 */
public final class MedicationDetailFragment_MembersInjector implements MembersInjector<MedicationDetailFragment> {

    public static void injectNavigator(MedicationDetailFragment instance, MedicationManager medicationManager) {
        instance.dataAdapter = medicationManager;
    }
}
