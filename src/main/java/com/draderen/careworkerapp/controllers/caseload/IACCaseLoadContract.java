/*
 * Declares the caseload screen's presenter and view. The presenter loads the caseload, marks an
 * entry selected or not by position, and filters it by search text together with a no-visits flag.
 * The view shows the list along with a position and switches the empty state on or off.
 */
package com.draderen.careworkerapp.controllers.caseload;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.model.client.ACCaseload;
import java.util.List;

public interface IACCaseLoadContract {
    public interface Presenter extends IACBasePresenter {
        void loadCaseload();

        void setCaseloadSelected(int position, boolean selected);

        void filterCaseload(String search, boolean noVisits);
    }

    public interface View extends IACBaseView {

        void showCaseloads(List<? extends ACCaseload> caseloads, int position);

        void setEmptyState(boolean empty);

        /**
         * Loads the caseload again from its first page.
         */
        void refreshCaseloads();
    }
}
