package com.draderen.careworkerapp.controllers.base;

import gt.a_2;

public final class ACClientActivity_MembersInjector implements a_2<ACClientActivity> {
   /**
    * Overwrites clientPresenter unconditionally, null included; a later call replaces it.
    */
   public static void injectPresenter(ACClientActivity activity, ClientContract$Presenter presenter) {
      activity.clientPresenter = presenter;
   }
}
