/*
 * List screen that shows AutocompleteItem entries passed in the intent extras, filters them from a
 * search action, and returns the current selection when it finishes. readExtras loads the items,
 * the title and two display flags. initForm hands these to the ACListLayout that bindViews found.
 * finish writes the layout's selected items into the result. Selected ids are saved across
 * recreation so the layout can mark them again.
 */
package com.draderen.careworkerapp.controllers.base;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.SearchView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.list.ACListLayout;
import com.draderen.careworkerapp.views.widgets.list.ListItemClickListener;
import com.draderen.core.data.model.AutocompleteItem;
import com.draderen.core.data.model.IdentifiedItem;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Deprecated
public class ACSessionListActivity extends ACSessionActivity implements ListItemClickListener, SearchView.OnQueryTextListener {
   /**
    * Intent extra keys built in the static block from the class's simple name, for example
    * "ACSessionListActivity.TitleExtra".
    */
   public static final String MULTI_SELECT_EXTRA;
   public static final String SELECTED_ID_LIST_EXTRA;
   public static final String SHOW_CHECK_BOX_EXTRA;
   public static final String TITLE_EXTRA;
   private List<AutocompleteItem> items;
   private ACListLayout listLayout;
   private boolean multiSelect;
   private boolean showCheckBoxes;
   /**
    * Ids to mark as selected. readExtras fills this from the extra only while it is still null, so
    * ids that are already set are not overwritten.
    */
   private List<Integer> selectedIds;

   static {
      SHOW_CHECK_BOX_EXTRA = ACSessionListActivity.class.getSimpleName() + ".ShowCheckBoxExtra";
      MULTI_SELECT_EXTRA = ACSessionListActivity.class.getSimpleName() + ".MultiSelectExtra";
      TITLE_EXTRA = ACSessionListActivity.class.getSimpleName() + ".TitleExtra";
      StringBuilder builder = new StringBuilder();
      builder.append(ACSessionListActivity.class.getSimpleName());
      builder.append(".SelectedIdListExtra");
      SELECTED_ID_LIST_EXTRA = builder.toString();
   }

   /**
    * Returns null when the result has no selection list or the list is empty; otherwise it returns
    * the first item in saved order.
    */
   public static AutocompleteItem getFirstSelectedItem(Intent intent) {
      List<AutocompleteItem> selectedItems = getSelectedItems(intent);
      boolean empty;
      if (selectedItems != null && !selectedItems.isEmpty()) {
         empty = false;
      } else {
         empty = true;
      }

      AutocompleteItem item;
      if (empty) {
         item = null;
      } else {
         item = selectedItems.get(0);
      }

      return item;
   }

   /**
    * Reads the list under the same key that returnSelection writes.
    */
   public static List<AutocompleteItem> getSelectedItems(Intent intent) {
      return SerializableBundleSerializer.getListByKey(intent.getExtras(), "ACSelectListActivity.SelectedItems");
   }

   /**
    * Does nothing before bindViews has found the layout, which leaves the RESULT_CANCELED set in
    * readExtras. Otherwise the result is RESULT_OK even when nothing is selected.
    */
   private void returnSelection() {
      if (this.listLayout != null) {
         List selectedItems = this.listLayout.getSelectedItems();
         Intent intent = new Intent();
         Bundle bundle = new Bundle();
         SerializableBundleSerializer.putCollectionLimited(selectedItems, bundle, "ACSelectListActivity.SelectedItems");
         intent.putExtras(bundle);
         this.setResult(RESULT_OK, intent);
      }
   }

   @Override
   protected void initForm() throws Exception {
      super.initForm();
      this.listLayout.setListener(this);
      this.listLayout.setShowDescription(this.showCheckBoxes);
      this.listLayout.setMultiSelect(this.multiSelect);
      this.listLayout.setItems(this.items, this.selectedIds, Boolean.TRUE);
   }

   @Override
   protected void bindViews(int layoutId) throws Exception {
      super.bindViews(layoutId);
      this.listLayout = (ACListLayout)this.findViewById(R.id.list_layout);
   }

   /**
    * The selection is stored before the superclass finishes, so each finish() call reports the
    * current selection.
    */
   @Override
   public void finish() {
      this.returnSelection();
      super.finish();
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_list_layout;
   }

   @Override
   public void onItemChecked(ACListLayout layout, IdentifiedItem item, boolean checked) {
   }

   /**
    * Filtering runs on every text change. Returning false leaves the SearchView's default handling
    * in place.
    */
   @Override
   public boolean onQueryTextChange(String query) {
      ACListLayout layout = this.listLayout;
      if (layout != null) {
         layout.filterItems(query);
      }

      return false;
   }

   /**
    * Submit is not handled because filtering already follows each text change.
    */
   @Override
   public boolean onQueryTextSubmit(String query) {
      return false;
   }

   /**
    * The result stays canceled until finish reports a selection. Items are required: without
    * extras or items, ACActivityMissingDataException is thrown. The title is applied only when one
    * is given.
    */
   @Override
   protected void readExtras(Bundle extras) throws Exception {
      super.readExtras(extras);
      this.setResult(RESULT_CANCELED);
      String title = null;
      if (extras != null) {
         title = extras.getString(TITLE_EXTRA, null);
         this.showCheckBoxes = extras.getBoolean(SHOW_CHECK_BOX_EXTRA, false);
         this.multiSelect = extras.getBoolean(MULTI_SELECT_EXTRA, false);
         this.items = SerializableBundleSerializer.getList(extras, AutocompleteItem.class);
         if (this.selectedIds == null) {
            this.selectedIds = extras.getIntegerArrayList(SELECTED_ID_LIST_EXTRA);
         }
      }

      if (this.items != null) {
         if (title != null) {
            this.setTitle(title);
         }

      } else {
         throw new ACActivityMissingDataException(this.getString(R.string.error_data_not_found));
      }
   }

   /**
    * Replaces selectedIds with the saved ids; this becomes null when the key was never saved.
    */
   @Override
   protected void restoreState(Bundle bundle) throws Exception {
      super.restoreState(bundle);
      this.selectedIds = bundle.getIntegerArrayList(SELECTED_ID_LIST_EXTRA);
   }

   /**
    * Saves the ids of the layout's selected items, or an empty list before the layout exists,
    * under the same key as the intent extra. Each selected item must be an IdentifiedItem, or the
    * cast fails.
    */
   @Override
   public void saveState(Bundle bundle) {
      super.saveState(bundle);
      ArrayList<Integer> ids = new ArrayList<>();
      ACListLayout layout = this.listLayout;
      if (layout != null) {
         Iterator iterator = layout.getSelectedItems().iterator();

         while(iterator.hasNext()) {
            ids.add(((IdentifiedItem)iterator.next()).getId());
         }
      }

      bundle.putIntegerArrayList(SELECTED_ID_LIST_EXTRA, ids);
   }

   /**
    * Connects the search action to this activity's searchable configuration and sends query text
    * to onQueryTextChange.
    */
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      super.inflateMenu(R.menu.menu_search, menu);
      SearchView searchView = (SearchView)menu.findItem(R.id.action_search).getActionView();
      SearchManager searchManager = (SearchManager)this.getSystemService("search");
      searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
      searchView.setOnQueryTextListener(this);
      return true;
   }
}
