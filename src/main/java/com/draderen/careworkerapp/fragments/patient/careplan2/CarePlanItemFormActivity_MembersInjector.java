/*
 * Sets the form builder on a CarePlanItemFormActivity. The instance method pulls a value from the
 * stored provider on each call and hands it to the static method, which writes it straight into
 * the activity's formBuilder field.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.form2.FormBuilder;

public final class CarePlanItemFormActivity_MembersInjector implements MembersInjector<CarePlanItemFormActivity> {
    private final Provider<FormBuilder> formBuilderProvider;

    public CarePlanItemFormActivity_MembersInjector(Provider<FormBuilder> formBuilderProvider) {
        this.formBuilderProvider = formBuilderProvider;
    }

    @Override
    public void injectMembers(CarePlanItemFormActivity instance) {
        injectMembers(instance, formBuilderProvider.get());
    }

    public static void injectMembers(CarePlanItemFormActivity instance, FormBuilder formBuilder) {
        instance.formBuilder = formBuilder;
    }
}
