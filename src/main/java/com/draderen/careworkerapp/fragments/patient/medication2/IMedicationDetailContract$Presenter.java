package com.draderen.careworkerapp.fragments.patient.medication2;

import android.os.Bundle;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;

/**
 * Detail presenter offering three entry points: start, load, and restore from a Bundle.
 */
public interface IMedicationDetailContract$Presenter extends IACBasePresenter {
    void loadDetail();

    void restoreState(Bundle bundle);

    void start();
}
