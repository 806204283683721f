/*
 * Presenter contract for dropping its view reference when the view is destroyed.
 */
package com.draderen.careworkerapp.controllers.base;

public interface IACBasePresenter {
   void detachView();
}
