package com.draderen.careworkerapp.views.medication;

import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.views.widgets.text.FormTextBuilder;

/**
 * Display contract for a medication detail screen. Each method pushes one piece of content to the
 * screen.
 */
public interface MedicationDetailView extends IACBaseView {

    void showStatus(String status);

    void showName(String name);

    void showDate(String date);

    void showTime(String difference);

    void showDescription(String description);

    void showNote(String note);

    void showList(FormTextBuilder componentListScope, boolean b);

    void showText(FormTextBuilder componentTextScope);

    void showAdministrationCount(Integer cnt);

    void showTitle(String title);

    void showSubtitle(String subtitle);

    void showMessage(String message, boolean isRed);
}
