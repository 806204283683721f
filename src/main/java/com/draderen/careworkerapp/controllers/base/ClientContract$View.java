package com.draderen.careworkerapp.controllers.base;

public interface ClientContract$View extends IACBaseView {
   void hideProgress();

   /**
    * May throw; callers must handle the checked exception.
    */
   void showFragment(int fragmentId) throws Exception;
}
