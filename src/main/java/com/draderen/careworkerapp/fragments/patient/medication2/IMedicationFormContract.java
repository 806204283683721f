/*
 * Pairs a medication form presenter that presents the form, editable or not, and saves the
 * medication, with a view that can hide the form, show a submission or show an add dialog.
 * DefaultImpls lets Java callers use presentForm's default arguments.
 */
package com.draderen.careworkerapp.fragments.patient.medication2;

import com.draderen.careworkerapp.controllers.form.IACForm2Contract;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationAddDto;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public interface IMedicationFormContract {
    public interface Presenter extends IACForm2Contract.Presenter {
        void presentForm(boolean editable, ACForm2Submission submission);

        void saveMedication();

        public static final class DefaultImpls {
            // Bits of mask mark the arguments left out by the caller and filled with their defaults.
            public static void presentForm$default(Presenter presenter, boolean editable, ACForm2Submission submission, int mask, Object handler) {
                // A non-null handler marks a super call, which this bridge refuses.
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: presentForm");
                }
                if ((mask & 1) != 0) {
                    editable = false;
                }
                if ((mask & 2) != 0) {
                    submission = (ACForm2Submission) null;
                }
                // For example, mask 3 gives presentForm(false, null), and mask 2 keeps the
                // caller's editable and gives presentForm(editable, null).
                presenter.presentForm(editable, submission);
            }
        }
    }

    public interface View extends IACForm2Contract.View {
        void hideForm();

        /**
         * The positive and negative callbacks receive the dialog's MedicationAddDto; onDismiss
         * takes no argument.
         */
        void showAddDialog(String title, MedicationAddDto medicationAddDto, Function1<? super MedicationAddDto, Unit> onPositive, Function1<? super MedicationAddDto, Unit> onNegative, Function0<Unit> onDismiss);

        void showSubmission2(ACForm2Submission submission);
    }
}
