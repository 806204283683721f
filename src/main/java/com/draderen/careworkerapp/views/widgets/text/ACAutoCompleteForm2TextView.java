/*
 * An autocomplete field whose suggestions come only from the list given to setItems. The item
 * names go into an ArrayAdapter in list order, and the built-in filtering is switched off. Typed
 * text is mapped back to an AutocompleteItem by case-insensitive name or, when string selection is
 * allowed, wrapped as a new item. The dropdown popup can be reached through reflection.
 */
package com.draderen.careworkerapp.views.widgets.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.httperror.ErrorHandlerFactory;

import com.draderen.careworkerapp.R;
import com.draderen.core.data.model.AutocompleteItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ACAutoCompleteForm2TextView extends AppCompatAutoCompleteTextView {

    /**
     * Kept apart from the adapter's name list, so clearing the suggestions does not stop
     * findItemByName from matching.
     */
    private List<AutocompleteItem> items;
    private Boolean allowStringSelection;
    private ArrayAdapter<String> adapter;

    private void init(AttributeSet attrs) {
    }
    public ACAutoCompleteForm2TextView(Context context) {
        super(context);
        init(null);
    }

    public ACAutoCompleteForm2TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ACAutoCompleteForm2TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void clearSuggestions() {
        // Needs setItems to have run, since the adapter is only created there.
        adapter.clear();
    }

    private ArrayAdapter<String> createAdapter(List<String> items) {
        return new ArrayAdapter<>(getContext(), R.layout.ui_form2_autocomplete_dropdown,
                R.id.autocomplete_dropdown_text, items);
    }

    public AutocompleteItem findItemByName(String name) {
        // Any typed text is accepted as an item
        if (allowStringSelection) {
            return new AutocompleteItem(name, name, null, null);
        }
        if (items == null || name == null) {
            return null;
        }
        for (AutocompleteItem item : items) {
            // The first match wins, so "bath" finds an item named "Bath" and ignores any later
            // item with the same name.
            if (name.equalsIgnoreCase(item.getName())) {
                return item;
            }
        }
        return null;
    }

    public Boolean getAllowStringSelection() {
        return allowStringSelection;
    }

    public ListPopupWindow getPopUpWindow() {
        try {
            // Reads the private popup field of AutoCompleteTextView. Any failure is passed to the
            // app's error handler and the caller gets null.
            Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            return (ListPopupWindow) popup.get(this);
        } catch (Exception e) {
            ErrorHandlerFactory.getInstance().handle(getContext(), e);
            return null;
        }
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Filtering is disabled; suggestions come only from setItems()
    }

    @Override
    public void onFilterComplete(int count) {
        // Sizes the list to one view height per suggestion; for example, a 48 px field with 4
        // suggestions gives a 192 px dropdown.
        setDropDownHeight(getHeight() * count);
        super.onFilterComplete(count);
    }

    public void setAllowStringSelection(Boolean allowStringSelection) {
        this.allowStringSelection = allowStringSelection;
    }

    public void setItems(List<AutocompleteItem> items) {
        this.items = items;
        List<String> names = new ArrayList<>();
        for (AutocompleteItem item : items) {
            names.add(item.getName());
        }
        // A new adapter on each call keeps position i in the adapter matching items.get(i).
        adapter = createAdapter(names);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDropDown() {
        super.showDropDown();
    }
}
