/*
 * List presenter contract: attach a view, then clear, read or replace the shown items.
 */
package com.draderen.careworkerapp.controllers.base;

import java.util.List;

public interface IACListComponentPresenter<T> {
   void attachView(IACListComponentView<T> view);

   void clear();

   List<T> getItems();

   void showItems(List<T> items);
}
