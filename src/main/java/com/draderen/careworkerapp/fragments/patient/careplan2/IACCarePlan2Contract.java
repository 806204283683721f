/*
 * Declares the two sides of a care plan screen. Router leaves the screen towards a whole care plan
 * with the selected filter, towards an item by a string id, or towards an item object of any
 * IACCarePlan2Item subtype. View is an IACBaseView that receives the plan, its warnings, list data
 * and the loading, empty and saved states.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2;

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Filter;
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item;
import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.fragments.patient.careplan2.data.ACCarePlan2ListViewDataSource;
import java.util.ArrayList;
import callbacks.SubmitCallback;

public interface IACCarePlan2Contract {
    public interface Router {
        void openCarePlan(ACCarePlan2 carePlan, ACCarePlan2Filter selectedFilter);
        void navigateToItem(String riskId);
        <T extends IACCarePlan2Item> void openItem(T item);
    }

    public interface View extends IACBaseView {
        void showCarePlan(ACCarePlan2 carePlan);
        void showWarnings(ArrayList<String> warnings);
        /**
         * The empty flag comes in the same call as the data source, so the view learns that the
         * list has no rows together with the rows themselves.
         */
        void setListData(ACCarePlan2ListViewDataSource dataSource, boolean empty);
        <T extends IACCarePlan2Item> void showItemMenu(T item, SubmitCallback callback);
        void showItemDetails(IACCarePlan2Item item);
        void showEmptyState();
        void hideLoading();
        void showLoadingState(boolean show, boolean enabled);
        void showSaveSuccess();
        void hideProgress();
        void setButtonsEnabled(boolean addItemsEnabled, boolean filterEnabled);
    }
}
