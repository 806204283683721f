/*
 * Implements a single-choice field whose options map stored keys to display labels. The read-only
 * text box opens a single-choice dialog when it gains focus. The chosen position is mapped back to
 * a key through the map's iteration order, and the text box shows that key's label. setField
 * builds the options from either a key/label map or a plain list, depending on the field's list
 * type.
 */
package com.draderen.careworkerapp.views.form.fields.list;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;
import com.draderen.careworkerapp.views.form.fields.FormFieldInflater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.dialog.Dialogs;
import app.dialog.IndexListener;

public class ACFormListLayout extends ACFormFieldLayout {
	protected EditText editText;
	protected Map<String, String> options = new LinkedHashMap<>();
	private String selectedValue;

	public ACFormListLayout(Context context) {
		super(context);
	}

	@Override
	public String getValue() {
		// Returns the stored key, not the label that is displayed.
		return selectedValue;
	}

	@Override
	public void setValue(String v) {
		String display;
		selectedValue = v;
		// An unknown key is shown as it is: with options {"1":"Yes"}, setValue("1") shows "Yes"
		// and setValue("2") shows "2". No change is notified here.
		display = options.get(v);
		display = display != null ? display : v;

		editText.setText(display);
	}

	/**
	 * Replacing the options also drops the selection, since the old key may not exist in the new
	 * set.
	 */
	public void resetOptions() {
		options = new LinkedHashMap<>();
		selectedValue = null;
	}

	public void setOptions(List<String> stringOptions) {
		Map<String, String> options;

		resetOptions();
		// Each string serves as both key and label.
		options = new LinkedHashMap<>();
		if (stringOptions != null) {
			for (String v : stringOptions) {
				options.put(v, v);
			}
		}
		this.setOptions(options);
	}

	public void setOptions(Map<String, String> options) {
		resetOptions();
		// A null map becomes an empty map.
		this.options = options == null ? new HashMap<String, String>() : options;
	}

	public Map<String, String> getOptions() {
		return options;
	}

	@Override
	protected void initViews() {
		super.initViews();

		editText = FormFieldInflater.inflateTextList(getContext());

		// TYPE_NULL keeps the keyboard away; clearing focus after the dialog opens lets the next
		// tap refocus the box and open the dialog again.
		editText.setInputType(InputType.TYPE_NULL);
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showOptionsDialog();
					clearFocus();
				}
			}
		});
		addToFieldContainer(editText);
	}

	private void showOptionsDialog () {
		Dialogs.showSingleChoice(getContext(), getDisplayTitle(false),
								 new ArrayList<>(options.values()),
								 getSelectedIndex(),
								 new IndexListener() {
									 @Override
									 public void onIndexSelected(Integer selectedIndex) {
										 // A null index leaves the selection unchanged.
										 if (selectedIndex == null) {
											 return;
										 }

										 // The position maps to the right key because the labels
										 // list and this key list come from the same map iteration
										 // order.
										 List<String> optionsList = new ArrayList<>(options.keySet());
										 selectedValue = optionsList.get(selectedIndex);
										 setValue(selectedValue);
										 notifyValueChanged();
									 }
								 });
	}

	private int getSelectedIndex() {
		// Returns -1 when nothing is selected or when the selected key is not among the options.
		return selectedValue == null ? -1 : new ArrayList<>(options.keySet()).indexOf(selectedValue);
	}

	@Override
	public void setField(ACFormField field) {
		if ("key_val".equals(field.getListType())) {
			this.setOptions(field.getOptionsMap());
		} else {
			this.setOptions(field.getOptionsList());
		}

		// The options, and with them the selection, are replaced before super.setField runs.
		super.setField(field);
	}
}
