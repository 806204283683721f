/*
 * Gives a MedicationUserAgreementActivity its MedicationManager, read from the held provider each
 * time injectMembers runs.
 */
package com.draderen.careworkerapp.fragments.patient.medication2;

import adapter.MedicationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MedicationUserAgreementActivity_MembersInjector implements MembersInjector<MedicationUserAgreementActivity> {
    private final Provider<MedicationManager> dataAdapterProvider;

    public MedicationUserAgreementActivity_MembersInjector(Provider<MedicationManager> dataAdapterProvider) {
        this.dataAdapterProvider = dataAdapterProvider;
    }

    @Override
    public void injectMembers(MedicationUserAgreementActivity instance) {
        injectDataAdapter(instance, dataAdapterProvider.get());
    }


    public static void injectDataAdapter(MedicationUserAgreementActivity instance, MedicationManager medicationManager) {
        instance.dataAdapter = medicationManager;
    }
}
