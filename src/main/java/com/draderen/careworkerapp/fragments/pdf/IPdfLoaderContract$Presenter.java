package com.draderen.careworkerapp.fragments.pdf;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;

import app.alert.Alert;

/**
 * Presenter that loads a PDF by document id or from an Alert.
 */
public interface IPdfLoaderContract$Presenter extends IACBasePresenter {

    void loadPdf(String documentId);

    void setDocument(Alert document);
}
