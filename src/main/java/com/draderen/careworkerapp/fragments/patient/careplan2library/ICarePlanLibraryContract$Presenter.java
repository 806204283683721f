package com.draderen.careworkerapp.fragments.patient.careplan2library;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;

import java.util.List;

import app.careplan.library2.CarePlanLibraryInfo;

/**
 * Drives the library screen: loading, refreshing, searching and item creation.
 */
public interface ICarePlanLibraryContract$Presenter extends IACBasePresenter {
    void clearSearch();
    void loadLibrary();
    void openItemCreation();
    void refresh();
    void search(String q);
    void setItems(List<CarePlanLibraryInfo> items);
    void showAddItem();

    List<CarePlanLibraryInfo> getLibraryItems();
}
