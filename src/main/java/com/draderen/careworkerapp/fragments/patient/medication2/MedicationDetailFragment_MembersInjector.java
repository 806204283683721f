/*
 * Gives a MedicationDetailFragment its MedicationManager, taking a new value from the held
 * provider on each injection.
 */
package com.draderen.careworkerapp.fragments.patient.medication2;

import adapter.MedicationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MedicationDetailFragment_MembersInjector implements MembersInjector<MedicationDetailFragment> {
    private final Provider<MedicationManager> dataAdapterProvider;

    public MedicationDetailFragment_MembersInjector(Provider<MedicationManager> dataAdapterProvider) {
        this.dataAdapterProvider = dataAdapterProvider;
    }

    @Override
    public void injectMembers(MedicationDetailFragment instance) {
        injectDataAdapter(instance, dataAdapterProvider.get());
    }


    public static void injectDataAdapter(MedicationDetailFragment instance, MedicationManager medicationManager) {
        instance.dataAdapter = medicationManager;
    }
}
