/*
 * Gives a ClientMedicationFragment its FormBuilder and MedicationManager. The constructor keeps
 * one provider for each value. Each injectMembers call asks both providers for a value and stores
 * the results in the fragment's fields.
 */
package com.draderen.careworkerapp.fragments.patient.medication2;

import adapter.MedicationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.form2.FormBuilder;

public final class ClientMedicationFragment_MembersInjector implements MembersInjector<ClientMedicationFragment> {
    private final Provider<FormBuilder> formBuilderProvider;
    private final Provider<MedicationManager> dataAdapterProvider;

    public ClientMedicationFragment_MembersInjector(Provider<FormBuilder> formBuilderProvider, Provider<MedicationManager> dataAdapterProvider) {
        this.formBuilderProvider = formBuilderProvider;
        this.dataAdapterProvider = dataAdapterProvider;
    }

    @Override
    public void injectMembers(ClientMedicationFragment instance) {
        injectFormBuilder(instance, formBuilderProvider.get());
        injectDataAdapter(instance, dataAdapterProvider.get());
    }

    public static void injectDataAdapter(ClientMedicationFragment instance, MedicationManager medicationManager) {
        instance.dataAdapter = medicationManager;
    }

    public static void injectFormBuilder(ClientMedicationFragment instance, FormBuilder formBuilder) {
        instance.formBuilder = formBuilder;
    }
}
