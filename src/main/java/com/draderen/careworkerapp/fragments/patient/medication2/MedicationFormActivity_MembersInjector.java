/*
 * Fills a MedicationFormActivity's FormBuilder, MedicationManager and ACUserContext. Each
 * injectMembers call takes one value from each stored provider and writes it through a matching
 * public static setter, which other code can also call to set one field alone.
 */
package com.draderen.careworkerapp.fragments.patient.medication2;

import adapter.MedicationManager;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.form2.FormBuilder;

public final class MedicationFormActivity_MembersInjector implements MembersInjector<MedicationFormActivity> {
    private final Provider<FormBuilder> formBuilderProvider;
    private final Provider<MedicationManager> dataSourceProvider;
    private final Provider<ACUserContext> userContextProvider;

    public MedicationFormActivity_MembersInjector(Provider<FormBuilder> formBuilderProvider, Provider<MedicationManager> dataSourceProvider, Provider<ACUserContext> userContextProvider) {
        this.formBuilderProvider = formBuilderProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.userContextProvider = userContextProvider;
    }

    @Override
    public void injectMembers(MedicationFormActivity instance) {
        injectFormBuilder(instance, formBuilderProvider.get());
        injectDataSource(instance, dataSourceProvider.get());
        injectUserContext(instance, userContextProvider.get());
    }


    public static void injectDataSource(MedicationFormActivity instance, MedicationManager medicationManager) {
        instance.dataSource = medicationManager;
    }


    public static void injectFormBuilder(MedicationFormActivity instance, FormBuilder formBuilder) {
        instance.formBuilder = formBuilder;
    }

    /**
     * Overwrites any earlier userContext with no null check.
     */
    public static void injectUserContext(MedicationFormActivity instance, ACUserContext userContext) {
        instance.userContext = userContext;
    }
}
