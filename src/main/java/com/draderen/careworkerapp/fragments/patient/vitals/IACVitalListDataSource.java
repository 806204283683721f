/*
 * Contract a host activity meets for ACVitalListFragment: it gives the vital type, loads vitals a
 * page at a time, and supplies metadata for pairing.
 */
package com.draderen.careworkerapp.fragments.patient.vitals;

import com.draderen.careworkerapp.data_legacy.model.vitals.ACVital;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVitalMetadata;

import java.util.List;

import callback.ListCallback;

public interface IACVitalListDataSource {

    String getType();

    /**
     * ACVitalListFragment passes a page size of 10 and page numbers starting from 1.
     */
    void loadPage(
        int pageSize,
        int page,
        ListCallback<ACVital> callback
    );

    List<ACVitalMetadata> getMetadata();
}
