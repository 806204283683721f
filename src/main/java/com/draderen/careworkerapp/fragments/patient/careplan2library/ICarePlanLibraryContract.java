/*
 * Pairs a care plan library Presenter with its View. The Presenter loads, searches, clears and
 * refreshes a list of CarePlanLibraryInfo entries and opens item creation. The View shows the
 * enabled, refreshing, empty and spinner states and opens a library item. The status, message and
 * dialog calls share one shape: an error flag, a dismissable flag and the text.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2library;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import java.util.List;
import app.careplan.library2.CarePlanLibraryInfo;
import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.fragments.patient.careplan2library.item.CarePlanLibraryItemActivity;
import java.util.Map;

public interface ICarePlanLibraryContract {
    public interface Presenter extends IACBasePresenter {
        void clearSearch();
        void loadLibrary();
        void openItemCreation();
        void refresh();
        void search(String q);
        void setItems(List<CarePlanLibraryInfo> items);
        void showAddItem();

        List<CarePlanLibraryInfo> getLibraryItems();
    }

    public interface View extends IACBaseView {
        void setEnabled(boolean enabled);
        void setRefreshing(boolean refreshing);
        void showEmpty();
        /**
         * Both the keys and the values of the map are strings, and a null map can reach this
         * method through DefaultImpls.
         */
        void populateSpinner(Map<String, String> carePlans);
        void hideSpinner();
        void showStatus(boolean error, boolean dismissable, String text);
        void showMessage(boolean error, boolean dismissable, String text);
        void showDialog(boolean error, boolean dismissable, String text);

        /**
         * carePlanId and libraryId are boxed, so either may be null.
         */
        void openLibraryItem(Integer carePlanId,
                             Integer libraryId,
                             String title,
                             String libraryLabelPlural,
                             CarePlanLibraryItemActivity.LibraryType libraryType);

        public static final class DefaultImpls {
            /**
             * This is the entry for calls that leave map out, and bit 0 of mask marks it as left
             * out. With mask 1 it calls populateSpinner(null), and with mask 0 it passes map
             * through. A non-null handler throws UnsupportedOperationException before either
             * happens.
             */
            public static void populateSpinner$default(View view, Map map, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: populateSpinner");
                }
                if ((mask & 1) != 0) {
                    map = null;
                }
                view.populateSpinner(map);
            }
        }
    }
}
