package com.draderen.careworkerapp.controllers.logout;

import android.content.Intent;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;

/**
 * Presenter side of the SSO logout contract; handleIntent receives an incoming Intent.
 */
public interface IACLogoutSsoContract$Presenter extends IACBasePresenter {
    void handleIntent(Intent intent);
    void start();
}
