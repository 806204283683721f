/*
 * What a list view supplies to its presenter: the adapter and repository, plus hooks for showing
 * items and the empty state.
 */
package com.draderen.careworkerapp.controllers.base;

import data.source.Repository;

import java.util.List;

import app.sectionlist.SelectableRecyclerAdapter;

public interface IACListComponentView<T> extends IACBaseView {
   SelectableRecyclerAdapter<T> getAdapter();

   Repository<T> getDataSource();

   void showEmptyView(boolean empty);

   void setItems(List<T> items);
}
