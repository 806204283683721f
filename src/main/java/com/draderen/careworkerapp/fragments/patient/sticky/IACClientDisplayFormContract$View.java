package com.draderen.careworkerapp.fragments.patient.sticky;

import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;

/**
 * Display side of the client form screen. It can show a form with its submission, an empty state,
 * a saved notice or a loading flag.
 */
public interface IACClientDisplayFormContract$View extends IACBaseView {

   void showMessage(String messageRsId);

   void showEmptyState();

   void showSaved();

   void showForm(ACForm2 form, ACForm2Submission submission);

   void setLoading(boolean b);
}
