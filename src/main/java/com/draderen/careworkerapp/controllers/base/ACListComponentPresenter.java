/*
 * Drives a paged list view. attachView takes the adapter and repository from the view and
 * registers this presenter for load-more events. Each load-more asks the repository for a page,
 * and showItems replaces both the adapter contents and the view's items with it. Every action is
 * skipped until attachView has set attached.
 */
package com.draderen.careworkerapp.controllers.base;

import callback.ListCallback;

import data.source.Repository;

import java.util.List;

import app.data.model.PagedList;

import app.sectionlist.DataAdapter;
import app.sectionlist.SelectableRecyclerAdapter;

public class ACListComponentPresenter<T> implements IACListComponentPresenter<T>, DataAdapter.OnLoadMoreListener<T> {
   protected SelectableRecyclerAdapter<T> adapter;
   protected boolean attached;
   protected Repository<T> listModel;
   protected List<T> items;
   private IACListComponentView<T> view;

   /**
    * Static accessor the anonymous load callback uses to reach the private view.
    */
   static IACListComponentView getView(ACListComponentPresenter presenter) {
      return presenter.view;
   }

   private void loadItems() {
      if (this.attached) {
         // A successful page replaces the list instead of appending to it. An error stops the
         // adapter's loading state and shows the error.
         this.listModel.load(new ListCallback<T>() {
            @Override
            public void error(Throwable error) {
               ACListComponentPresenter.this.adapter.setLoading(false);
               ACListComponentPresenter.getView(ACListComponentPresenter.this).showError(error);
            }

            @Override
            public void onSuccess(PagedList<T> page) {
               ACListComponentPresenter.this.showItems(page.getItems());
            }
         });
      }
   }

   @Override
   public void attachView(IACListComponentView<T> view) {
      this.view = view;
      this.adapter = view.getAdapter();
      this.adapter.setLoadMoreListener(this);
      this.listModel = view.getDataSource();
      this.attached = true;
   }

   @Override
   public void clear() {
      if (this.attached) {
         this.items = null;
         this.view.showEmptyView(false);
         this.adapter.showLoading();
      }
   }

   @Override
   public List<T> getItems() {
      return this.items;
   }

   @Override
   public void onLoadMore(DataAdapter<T> dataAdapter) {
      this.loadItems();
   }

   @Override
   public void showItems(List<T> items) {
      if (this.attached) {
         this.items = items;
         this.adapter.setLoading(false);
         this.adapter.replaceItems(items);
         this.adapter.notifyDataSetChanged();
         this.view.setItems(items);
         // items must not be null, because isEmpty is called on it; an empty list shows the empty
         // view.
         this.view.showEmptyView(items.isEmpty());
      }
   }
}
