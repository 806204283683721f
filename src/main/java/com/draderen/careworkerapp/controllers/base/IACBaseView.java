/*
 * Minimum view contract: show an error and toggle a loading indicator.
 */
package com.draderen.careworkerapp.controllers.base;

public interface IACBaseView {
   void showError(Throwable error);

   void showLoading(Boolean loading);
}
