package com.draderen.careworkerapp.controllers.caseload;

import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.model.client.ACCaseload;

import java.util.List;

public interface IACCaseLoadContract$View extends IACBaseView {

    void showCaseloads(List<? extends ACCaseload> caseloads, int position);

    /**
     * true switches the view to its empty state.
     */
    void setEmptyState(boolean empty);
}
