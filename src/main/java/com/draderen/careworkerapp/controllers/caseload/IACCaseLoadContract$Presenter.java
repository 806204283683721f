package com.draderen.careworkerapp.controllers.caseload;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;

public interface IACCaseLoadContract$Presenter extends IACBasePresenter {
    void loadCaseload();

    void setCaseloadSelected(int position, boolean selected);

    /**
     * noVisits narrows the filter together with the search text.
     */
    void filterCaseload(String search, boolean noVisits);
}
