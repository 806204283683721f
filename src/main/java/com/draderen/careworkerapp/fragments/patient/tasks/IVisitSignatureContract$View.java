package com.draderen.careworkerapp.fragments.patient.tasks;

import com.draderen.careworkerapp.controllers.form.IACForm2Contract$View;
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;

/**
 * Reuses the form view and adds only a way to display a visit signature.
 */
public interface IVisitSignatureContract$View extends IACForm2Contract$View {
        void showSignature(VisitSignature visitSignature);
}
