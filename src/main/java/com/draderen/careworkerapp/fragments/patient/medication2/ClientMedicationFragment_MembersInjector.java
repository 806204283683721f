package com.draderen.careworkerapp.fragments.patient.medication2;

import adapter.MedicationManager;

import dagger.MembersInjector;

import app.form2.FormBuilder;

/**
 * Static setters that write dependencies straight into the fragment's fields; the caller decides
 * the order and values, and no null check is made.
 */
public final class ClientMedicationFragment_MembersInjector implements MembersInjector<ClientMedicationFragment> {
    public static void injectFormPresenter(ClientMedicationFragment instance, MedicationManager medicationManager) {
        instance.dataAdapter = medicationManager;
    }

    public static void injectSettingsProvider(ClientMedicationFragment instance, FormBuilder formBuilder) {
        instance.formBuilder = formBuilder;
    }
}
