package com.draderen.careworkerapp.fragments.patient.medication2;

import adapter.MedicationManager;

import dagger.MembersInjector;

/**
 * A single setter writing the MedicationManager into the activity's dataAdapter field.
 */
public final class MedicationUserAgreementActivity_MembersInjector implements MembersInjector<MedicationUserAgreementActivity> {

    public static void injectNavigator(MedicationUserAgreementActivity instance, MedicationManager medicationManager) {
        instance.dataAdapter = medicationManager;
    }
}
