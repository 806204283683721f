package com.draderen.careworkerapp.fragments.patient.medication2;

import com.draderen.careworkerapp.controllers.form.IACForm2Contract$View;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationAddDto;

import functions.Function0;
import functions.Function1;

import kotlin.Unit;

public interface IMedicationFormContract$View extends IACForm2Contract$View {
    void hideForm();

    /**
     * onPositive and onNegative receive a MedicationAddDto and onDismiss takes nothing; all three
     * return Unit.
     */
    void showAddDialog(String title, MedicationAddDto medicationAddDto, Function1<? super MedicationAddDto, Unit> onPositive, Function1<? super MedicationAddDto, Unit> onNegative, Function0<Unit> onDismiss);

    void showSubmission2(ACForm2Submission submission);
}
