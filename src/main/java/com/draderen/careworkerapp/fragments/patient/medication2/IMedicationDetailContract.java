/*
 * Pairs a detail presenter that loads the medication, possibly from a restored bundle, with a view
 * that shows either the medication alone or the medication with its prepared display values.
 */
package com.draderen.careworkerapp.fragments.patient.medication2;

import android.os.Bundle;
import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import android.util.SparseArray;
import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.model.medication.Medication;
import com.draderen.careworkerapp.views.widgets.text.FormTextBuilder;
import java.util.Map;

public interface IMedicationDetailContract {
    public interface Presenter extends IACBasePresenter {
        void loadDetail();

        void restoreState(Bundle bundle);

        void start();
    }

    public interface View extends IACBaseView {
        /**
         * fieldValues is keyed by int in a SparseArray; the other five tables map int keys to
         * display strings, one table each for schedule, dose, route, frequency and status.
         */
        void showMedicationDetails(Medication medication, FormTextBuilder textBuilder, String title, String subtitle, boolean highlighted,
                SparseArray<String> fieldValues, Map<Integer, String> scheduleValues, Map<Integer, String> doseValues,
                Map<Integer, String> routeValues, Map<Integer, String> frequencyValues, Map<Integer, String> statusValues);

        void showDetail(Medication medication);
    }
}
