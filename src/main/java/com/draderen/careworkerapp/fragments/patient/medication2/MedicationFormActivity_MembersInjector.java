package com.draderen.careworkerapp.fragments.patient.medication2;

import adapter.MedicationManager;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;

import dagger.MembersInjector;

import app.form2.FormBuilder;

/**
 * Three setters for the activity's data source, form builder and user context; none checks for
 * null or enforces an order.
 */
public final class MedicationFormActivity_MembersInjector implements MembersInjector<MedicationFormActivity> {

    public static void injectNavigator(MedicationFormActivity instance, MedicationManager medicationManager) {
        instance.dataSource = medicationManager;
    }


    public static void injectSettingsProvider(MedicationFormActivity instance, FormBuilder formBuilder) {
        instance.formBuilder = formBuilder;
    }

    public static void injectUserContext(MedicationFormActivity instance, ACUserContext userContext) {
        instance.userContext = userContext;
    }
}
