/*
 * Contract a host activity meets for ACVitalChartFragment: it loads vitals between two dates
 * through a callback and supplies the metadata used to pair and label them.
 */
package com.draderen.careworkerapp.fragments.patient.vitals;

import com.draderen.careworkerapp.data_legacy.model.vitals.ACVital;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVitalMetadata;

import java.util.Date;
import java.util.List;

import callback.ListCallback;

public interface IACVitalChartDataSource {

    void loadVitals(
        Date startDate,
        Date endDate,
        ListCallback<ACVital> callback
    );

    List<ACVitalMetadata> getMetadata();
}
