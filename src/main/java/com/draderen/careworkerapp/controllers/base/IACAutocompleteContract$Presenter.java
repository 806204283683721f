package com.draderen.careworkerapp.controllers.base;

public interface IACAutocompleteContract$Presenter extends IACBasePresenter {
   /**
    * Receives the query text to search for.
    */
   void onQueryChanged(String query);
}
