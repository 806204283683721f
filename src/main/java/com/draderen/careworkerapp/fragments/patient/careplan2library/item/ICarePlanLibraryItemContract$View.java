package com.draderen.careworkerapp.fragments.patient.careplan2library.item;

import com.draderen.careworkerapp.controllers.base.IACBaseView;

import app.sectionlist.SectionListItemWrapper;

import links.ExternalLinkListener;

import app.careplan.library2.CarePlanLibraryItem;

import java.util.List;

/**
 * A single view object also receives the external-link and add-click callbacks from the interfaces
 * it extends.
 */
public interface ICarePlanLibraryItemContract$View extends IACBaseView, ExternalLinkListener, ICarePlanLibraryItemAddClickListener {
    void showItems(List<SectionListItemWrapper<CarePlanLibraryItem>> items);

    void setLoading(boolean loading);

    void showEmptyState();

    void showSelection(List<Integer> selectedIndices);
}
