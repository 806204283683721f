package com.draderen.careworkerapp.fragments.patient.sticky;

import android.os.Bundle;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;

/**
 * Loads, shows and submits a single form submission for the client given to setClient, and keeps
 * its state in a Bundle.
 */
public interface IACClientDisplayFormContract$Presenter extends IACBasePresenter {

   void setClient(ACClient client3);

   void saveState(Bundle state);

   void restoreState(Bundle state);

   void loadForm();

   void submitForm();

   ACForm2Submission getSubmission();

}
