/*
 * A display contract for a medication detail screen, made of show methods that each receive
 * already formatted text or builders for one field. showAdministrationCount takes an Integer, so
 * callers can pass null.
 */
package com.draderen.careworkerapp.views.medication;

import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.views.widgets.text.FormTextBuilder;

public interface MedicationDetailView extends IACBaseView {

    void showScheduleDates(String scheduleDates);

    void showLastAdministered(String lastAdministered);

    void showAdministrationType(String administrationType);

    void showAdministrationTimes(String administrationTimes);

    void showFrequency(String frequency);

    void showFlags(String flags);

    void showName(FormTextBuilder name, boolean hasInvalidUnits);

    void showDosage(FormTextBuilder dosage);

    void showAdministrationCount(Integer count);

    void showRoute(String route);

    void showStatus(String status);

    void showDeliveryMode(String deliveryMode, boolean isInfusion);
}
