/*
 * An autocomplete field drawn in a fixed asset font whose suggestions come only from setItems. The
 * names are put into an ArrayAdapter in list order, built-in filtering is off, and typed text maps
 * back to an AutocompleteItem by case-insensitive name. A ProgressBar handed in from outside can
 * be shown or hidden while suggestions load, and the dropdown popup is reachable through
 * reflection.
 */
package com.draderen.careworkerapp.views.widgets.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.httperror.ErrorHandlerFactory;
import app.main.ButtonStyleable;

import com.draderen.careworkerapp.R;
import com.draderen.core.data.model.AutocompleteItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ACAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private List<AutocompleteItem> items;
    /**
     * Owned by the surrounding layout, so setLoadingIndicator must be called before
     * setLoadingVisible.
     */
    private ProgressBar loadingIndicator;
    private ArrayAdapter<String> adapter;

    private void init(AttributeSet attrs) {
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, ButtonStyleable.attrs);
        try {
            // The font asset path comes from a string resource, not from the styled attributes.
            // The typed array is recycled in finally even if the asset fails to load.
            String fontFamily = getContext().getString(R.string.roboto_light);
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontFamily));
        } finally {
            styledAttributes.recycle();
        }
    }

    public ACAutoCompleteTextView(Context context) {
        super(context);
        init(null);
    }

    public ACAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ACAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void clearSuggestions() {
        // Empties only the adapter's name list. The items field is kept, so findItemByName still
        // matches. setItems must have run first.
        adapter.clear();
    }

    private ArrayAdapter<String> createAdapter(List<String> items) {
        return new ArrayAdapter<>(getContext(), R.layout.ui_frm_autocomplete_dropdown, items);
    }

    public AutocompleteItem findItemByName(String name) {
        if (items == null || name == null) {
            return null;
        }
        for (AutocompleteItem item : items) {
            // Matching is case-insensitive and the first match wins; a null list or a null name
            // gives null.
            if (name.equalsIgnoreCase(item.getName())) {
                return item;
            }
        }
        return null;
    }


    public void setLoadingVisible(boolean visible) {
        loadingIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public ListPopupWindow getPopUpWindow() {
        try {
            // A reflective read of the private popup field. On any failure the error handler is
            // told and null is returned.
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
        // One view height per suggestion; for example, 40 px times 6 suggestions gives 240 px.
        setDropDownHeight(getHeight() * count);
        super.onFilterComplete(count);
    }

    public void setItems(List<AutocompleteItem> items) {
        this.items = items;
        List<String> names = new ArrayList<>();
        for (AutocompleteItem item : items) {
            names.add(item.getName());
        }
        adapter = createAdapter(names);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void setLoadingIndicator(ProgressBar loadingIndicator) {
        this.loadingIndicator = loadingIndicator;
    }

    @Override
    public void showDropDown() {
        super.showDropDown();
    }
}
