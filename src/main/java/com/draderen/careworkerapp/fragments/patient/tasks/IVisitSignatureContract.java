/*
 * Interfaces for a visit signature screen: the Injector hands over the signature, a lifecycle
 * owner, the signature service and the view, and the view extends the form view with showing a
 * signature.
 */
package com.draderen.careworkerapp.fragments.patient.tasks;

import androidx.lifecycle.LifecycleOwner;
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;
import careplan2.VisitSignatureService;
import com.draderen.careworkerapp.controllers.form.IACForm2Contract;

public interface IVisitSignatureContract {
    public interface Injector {

            VisitSignature getVisitSignature();

       LifecycleOwner getLifecycleOwner();

            VisitSignatureService getSignatureRepository();

            View getVview();
    }

    public interface View extends IACForm2Contract.View {
            void showSignature(VisitSignature visitSignature);
    }
}
