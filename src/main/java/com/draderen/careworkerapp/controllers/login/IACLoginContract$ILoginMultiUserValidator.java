package com.draderen.careworkerapp.controllers.login;

import com.draderen.careworkerapp.controllers.base.IACBaseView;

/**
 * Is a view as well, so it gets the base view behaviour along with the user-selection callback.
 */
public interface IACLoginContract$ILoginMultiUserValidator extends IACBaseView {

   void onUserSelected();
}
