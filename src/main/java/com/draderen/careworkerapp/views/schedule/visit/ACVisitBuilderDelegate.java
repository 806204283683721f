/*
 * Declares the callbacks a visit builder layout hands off to: checks on whether a visit can be
 * created and which fields apply, loading client caseloads, reacting to client, service and field
 * changes, and opening the date, time and service-code pickers. Every method takes the calling
 * ACVisitBuilderLayout as its first argument, so one implementation can act on whichever layout
 * called it without holding its own reference.
 */
package com.draderen.careworkerapp.views.schedule.visit;

import com.draderen.careworkerapp.data_legacy.model.client.ACCaseload;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceCode;
import com.draderen.core.data.model.AutocompleteItem;
import com.draderen.core.data.model.IdentifiedItem;

import java.util.Date;
import java.util.List;

public interface ACVisitBuilderDelegate {

    boolean canCreateVisit(ACVisitBuilderLayout vl);

    boolean hasDeliveryDateFeature(ACVisitBuilderLayout vl);

    boolean shouldSkipField(ACVisitBuilderLayout vl, ACVisitBuilderLayout.BuilderField builderField);

    //Data loading
    void loadCaseloads(ACVisitBuilderLayout vl, ACCaseload selectedClient);

    void populateClientItems(ACVisitBuilderLayout vl, ACCaseload selectedClient, List<? extends AutocompleteItem> clients);

    void onClientAndServiceChosen(ACVisitBuilderLayout vl, ACCaseload chosenClient, IdentifiedItem chosenService);

    void onServicesListChanged(ACVisitBuilderLayout vl, List<AutocompleteItem> serviceItems);

    void onFieldChanged(ACVisitBuilderLayout vl, ACVisitBuilderLayout.BuilderField field);

    //UI
    void showDatePicker(ACVisitBuilderLayout vl, Date selectedDate, ACVisitBuilderLayout.DateField field);

    void showTimePicker(ACVisitBuilderLayout vl, Date selectedDate, ACVisitBuilderLayout.DateField field);

    void onServiceCodeRequested(ACVisitBuilderLayout vl, IdentifiedItem serviceType, ACServiceCode selectedServiceCode);

}
