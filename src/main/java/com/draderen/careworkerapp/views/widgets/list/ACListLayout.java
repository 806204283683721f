/*
 * Checkable list of identified items with single or multi select. setItems() wraps each item in a
 * CheckBoxItem for the adapter and records the original in a sparse array by id. A tap toggles the
 * wrapped item, clears the others in single-select mode, and reports the original item to the
 * listener. getSelectedItems() maps checked wrappers back through the same array. The display
 * flags are read only in setItems(), so they must be set before it.
 */
package com.draderen.careworkerapp.views.widgets.list;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;
import com.draderen.careworkerapp.views.widgets.list.item.CheckBoxItem;
import com.draderen.core.data.model.IdentifiedItem;

import app.sectionlist.ItemViewArrayAdapter;
import filter.ItemFilterListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ACListLayout extends ACLayout implements AdapterView.OnItemClickListener {

    private ItemViewArrayAdapter<CheckBoxItem> itemAdapter;
    private ListItemClickListener listener;
    private boolean multiSelect = false;
    private ListView listView;
    /**
     * Rebuilt on each setItems() call and null until then; maps each id to the caller's original
     * item.
     */
    private SparseArray<IdentifiedItem> itemsById;
    private boolean showDescription = false;
    private boolean itemsEnabled = true;
    private LinearLayout footerView;
    private TextView footerTextView;

    public ACListLayout(Context context) {
        super(context);
    }

    public ACListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateItemSelection(CheckBoxItem selectedItem, boolean isChecked) {
        // Single select: checking B while A is checked first clears every item, leaving only B
        // checked. Unchecking the current item skips the clear, so no item stays selected.
        if (isChecked && !multiSelect) {
            List<CheckBoxItem> items = itemAdapter.getItems();
            for (CheckBoxItem item : items) {
                item.setChecked(false);
            }
        }
        selectedItem.setChecked(isChecked);
        // Refreshes the rows so the changed check marks show.
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }

    public List<? extends IdentifiedItem> getSelectedItems() {
        List<IdentifiedItem> items = new ArrayList<>();
        for (CheckBoxItem item : itemAdapter.getItems()) {
            // Result order follows the adapter's item order, which is sorted if setItems() was
            // asked to sort.
            if (item.isChecked()) items.add(itemsById.get(item.getId()));
        }
        return items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBoxItem item = itemAdapter.getItem(position);
        // Toggles the tapped item; the listener receives the new state.
        boolean isChecked = !item.isChecked();
        updateItemSelection(item, isChecked);
        if (listener != null) listener.onItemChecked(this, itemsById.get(item.getId()), isChecked);
    }

    @Override
    protected void initViews() {
        // Inflated here without a parent; it only appears in the list once addFooter() is called.
        footerView = (LinearLayout) View.inflate(getContext(), R.layout.list_item_footer_80dp, null);
        footerTextView = footerView.findViewById(R.id.list_footer_text);
        listView = findViewById(R.id.check_box_list_view);
        listView.setOnItemClickListener(this);
        itemAdapter = new ItemViewArrayAdapter<>(getContext(), R.layout.list_item_check_box, new ArrayList<>());
        listView.setAdapter(itemAdapter);
    }

    public void addFooter() {
        // Added as not selectable, so tapping the footer does not reach onItemClick().
        listView.addFooterView(footerView, null, false);
    }

    public String getFooterText() {
        return footerTextView.getText().toString();
    }

    public void setFooterText(String footerText) {
        footerTextView.setText(footerText);
    }

    public void setItems(List<? extends IdentifiedItem> items, List<Integer> selectedItemIds, Boolean sortItems) {
        List<CheckBoxItem> checkBoxItems = new ArrayList<>();
        // Replacing the array means lookups only find items from the latest call; when ids repeat,
        // the last item wins.
        itemsById = new SparseArray<>();
        for (IdentifiedItem item : items) {
            itemsById.put(item.getId(), item);
            CheckBoxItem checkBoxItem = new CheckBoxItem(item.getId(), item.getName(), item.getDescription());
            checkBoxItem.setShowCheckBox(showDescription);
            checkBoxItem.setShowCheckBoxOnRight(false);
            checkBoxItem.setShowDescription(itemsEnabled);
            // A null selectedItemIds leaves every item unchecked.
            checkBoxItem.setChecked(selectedItemIds != null && selectedItemIds.contains(checkBoxItem.getId()));
            checkBoxItems.add(checkBoxItem);
        }
        // sortItems is unboxed, so null throws; sorting uses the CheckBoxItem natural order.
        if (sortItems) Collections.sort(checkBoxItems);
        itemAdapter.replaceItems(checkBoxItems);
        // A new filter bound to the adapter is installed each time the items are replaced;
        // filterItems() goes through it.
        itemAdapter.setFilter(new ItemFilterListener<>(itemAdapter));
        itemAdapter.notifyDataSetChanged();
    }

    public ListItemClickListener getListener() {
        return listener;
    }

    public void setListener(ListItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        // Takes effect on the next tap; items already checked stay checked.
        this.multiSelect = multiSelect;
    }

    public void filterItems(String filter) {
        itemAdapter.getFilter().filter(filter);
    }

    public void setShowDescription(boolean showDescription) {
        // Only read when setItems() builds the items, so a later change does not affect rows
        // already shown.
        this.showDescription = showDescription;
    }

    public void setItemsEnabled(boolean itemsEnabled) {
        // Also read only inside setItems().
        this.itemsEnabled = itemsEnabled;
    }
}
