/*
 * Implements a form field for choosing a value from server-side suggestions, built on an
 * autocomplete text view with a loading spinner. Focusing or tapping the input, or pausing 600 ms
 * after typing, asks the host interface for suggestions through onFieldOptionSelected and shows
 * the spinner. Picking a suggestion commits the text as currentValue and notifies the form. When
 * focus leaves or the popup closes, text that differs from the committed value is reverted, and
 * empty text clears the value. initViews must run before any getter or setter, because they all
 * use the inflated views.
 */
package com.draderen.careworkerapp.views.form.fields.autocomplete;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;
import com.draderen.careworkerapp.views.form.fields.FormFieldInflater;
import com.draderen.careworkerapp.views.widgets.text.ACAutoCompleteTextView;
import com.draderen.core.data.model.IdentifiedItem;

public class ACFormAutocompleteTextLayout extends ACFormFieldLayout {
    /**
     * Last committed value; the visible text can differ from it while the user types, and
     * validateText restores it.
     */
    protected String currentValue;

    protected RelativeLayout containerLayout;
    protected ACAutoCompleteTextView autoCompleteText;
    protected ProgressBar loadingIndicator;
    protected ListPopupWindow popupWindow;

    public String getValue() {
        return currentValue;
    }

    /**
     * Setting the text fires the TextWatcher, but the delayed search it schedules is skipped,
     * because currentValue is assigned before the 600 ms elapse and searchIfFocused ignores text
     * equal to it.
     */
    public void setValue(String value) {
        setLoading(false);
        autoCompleteText.setText(value);
        autoCompleteText.setSelection(autoCompleteText.getText().length());
        currentValue = value;
    }

    public ACFormAutocompleteTextLayout(Context context) {
        super(context);
    }

    static void onFocusLost(ACFormAutocompleteTextLayout formAutocompleteTextLayout) {
        formAutocompleteTextLayout.validateText();
    }

    static void triggerSuggestions(ACFormAutocompleteTextLayout formAutocompleteTextLayout, String query) {
        formAutocompleteTextLayout.requestSuggestions(query);
    }

    static void triggerDelayedSearch(ACFormAutocompleteTextLayout formAutocompleteTextLayout, String query) {
        formAutocompleteTextLayout.searchIfFocused(query);
    }

    /**
     * An empty input clears the value and notifies the form; any other text that differs from the
     * committed value is rolled back without notifying. For example, with "Ward A" committed and
     * "Ward" typed, "Ward A" comes back.
     */
    private void validateText() {
        String text = autoCompleteText.getText().toString();

        if (text.isEmpty()) {
            setValue("");
            notifyValueChanged();
        } else if (!text.equals(currentValue)) {
            setValue(currentValue);
        }
    }

    /**
     * Without a host interface nothing happens. Otherwise the spinner stays visible until setValue
     * or setLoading(false) is called.
     */
    private void requestSuggestions(String query) {
        if (getInterface() != null) {
            setLoading(true);
            getInterface().onFieldOptionSelected(this, query);
        }
    }

    private void setupListeners() {
        setupPopupWindow();

        // Gaining focus shows suggestions for the current text; losing it validates and closes the
        // popup.
        autoCompleteText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    triggerSuggestions(ACFormAutocompleteTextLayout.this, autoCompleteText.getText().toString());
                } else {
                    onFocusLost(ACFormAutocompleteTextLayout.this);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }
        });

        autoCompleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerSuggestions(ACFormAutocompleteTextLayout.this, autoCompleteText.getText().toString());
            }
        });

        autoCompleteText.addTextChangedListener(new TextWatcher() {
            // Debounces typing: each edit cancels the pending search and schedules a new one, so
            // keys pressed 200 ms apart produce one search 600 ms after the last key.
            final Handler handler = new Handler(Looper.getMainLooper());
            private Runnable pendingSearch;
            private final long delayMillis = 600;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(pendingSearch);

                pendingSearch = new Runnable() {
                    @Override
                    public void run() {
                        // s is the live Editable, so the search uses the text as it is when the
                        // runnable fires.
                        triggerDelayedSearch(ACFormAutocompleteTextLayout.this, s.toString());
                    }
                };

                handler.postDelayed(pendingSearch, delayMillis);
            }
        });

        autoCompleteText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Commits the text the view holds after the selection, drops the suggestion list
                // and notifies the form.
                setValue(autoCompleteText.getEditableText().toString());
                autoCompleteText.clearSuggestions();
                notifyValueChanged();
            }
        });
    }

    /**
     * If the view provides no popup, no anchor or dismiss handling is set up.
     */
    private void setupPopupWindow() {
        popupWindow = autoCompleteText.getPopUpWindow();

        if (popupWindow != null) {
            popupWindow.setAnchorView(autoCompleteText);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissals not caused by a focus change still validate the text, so an
                    // unmatched entry is rolled back here as well.
                    if (!autoCompleteText.hasFocus()) {
                        onFocusLost(ACFormAutocompleteTextLayout.this);
                    }
                }
            });
        }
    }

    private void searchIfFocused(String s) {
        // Searches only while focused and only for text that differs from the committed value.
        if (autoCompleteText.hasFocus() && !s.equals(currentValue)) {
            requestSuggestions(s);
        }
    }

    public void setLoading(boolean loading) {
        autoCompleteText.setLoadingVisible(loading);
    }

    /**
     * Looks up the item by the committed value, not by the typed text.
     */
    public IdentifiedItem getData() {
        return autoCompleteText.findItemByName(getValue());
    }

    @Override
    protected void initViews() {
        super.initViews();

        containerLayout = FormFieldInflater.inflateAutocompleteText(getContext());
        autoCompleteText = (ACAutoCompleteTextView) containerLayout.findViewById(R.id.autocomplete_text);
        loadingIndicator = (ProgressBar) containerLayout.findViewById(R.id.progress_loading_indicator);

        autoCompleteText.setLoadingIndicator(loadingIndicator);

        // Listeners are attached after the text view and spinner exist, because setupListeners
        // reads both.
        setupListeners();
        addToFieldContainer(containerLayout);
    }
}
