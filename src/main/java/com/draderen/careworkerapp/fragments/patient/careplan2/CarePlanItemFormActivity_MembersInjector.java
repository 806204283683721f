package com.draderen.careworkerapp.fragments.patient.careplan2;

import dagger.MembersInjector;

import app.form2.FormBuilder;

public final class CarePlanItemFormActivity_MembersInjector implements MembersInjector<CarePlanItemFormActivity> {
    /**
     * Dagger calls this to set formBuilder directly, so the field must stay non-private.
     */
    public static void injectMembers(CarePlanItemFormActivity instance, FormBuilder formBuilder) {
        instance.formBuilder = formBuilder;
    }
}
