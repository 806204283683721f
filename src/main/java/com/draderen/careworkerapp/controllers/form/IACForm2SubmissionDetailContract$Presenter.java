package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.core.exceptions.ACDataNotFoundException;

public interface IACForm2SubmissionDetailContract$Presenter extends IACBasePresenter {

   /**
    * Can throw ACDataNotFoundException, so callers must handle that failure.
    */
   void loadDetails() throws ACDataNotFoundException;
}
