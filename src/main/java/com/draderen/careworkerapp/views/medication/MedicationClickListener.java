/*
 * Callback for clicks on a medication item, receiving the clicked view and item.
 */
package com.draderen.careworkerapp.views.medication;

import android.view.View;

import com.draderen.careworkerapp.data_legacy.model.medication.Medication;

public interface MedicationClickListener {

    void onMedicationClick(View view, Medication item);

}
