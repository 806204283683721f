package com.draderen.careworkerapp.fragments.patient.medication2;

import android.util.SparseArray;

import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.model.medication.Medication;
import com.draderen.careworkerapp.views.widgets.text.FormTextBuilder;

import java.util.Map;

public interface IMedicationDetailContract$View extends IACBaseView {
    /**
     * fieldValues is keyed by int through SparseArray; the other five lookups are Integer-keyed
     * maps, passed in this fixed order.
     */
    void showDetail(Medication medication, FormTextBuilder textBuilder, String title, String subtitle, boolean highlighted,
            SparseArray<String> fieldValues, Map<Integer, String> scheduleValues, Map<Integer, String> doseValues,
            Map<Integer, String> routeValues, Map<Integer, String> frequencyValues, Map<Integer, String> statusValues);

    void showMedication(Medication medication);
}
