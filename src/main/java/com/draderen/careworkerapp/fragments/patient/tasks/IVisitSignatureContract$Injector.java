package com.draderen.careworkerapp.fragments.patient.tasks;

import androidx.lifecycle.a0_2;

import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;

import careplan2.VisitSignatureService;

public interface IVisitSignatureContract$Injector {

        VisitSignature getVisitSignature();

   a0_2 getViewModelStore();

        VisitSignatureService getSignatureRepository();

        /**
         * The injector hands over the view along with the signature and its service.
         */
        IVisitSignatureContract$View getView();
}
