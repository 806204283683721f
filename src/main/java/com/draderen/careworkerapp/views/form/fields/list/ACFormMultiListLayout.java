/*
 * Implements a multi-select field: options maps keys to labels, and selectedMap holds a checked
 * flag per key in option order. getValue turns the checked keys into a JSON array for "key_val"
 * lists or a comma-joined string otherwise, and setValue parses either form back. The dialog edits
 * a copy of the flags and commits it only on OK. setSelected then rebuilds the flags and the
 * displayed labels and may notify listeners.
 */
package com.draderen.careworkerapp.views.form.fields.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;
import com.draderen.careworkerapp.views.form.fields.FormFieldInflater;
import com.draderen.core.util.StringUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ACFormMultiListLayout extends ACFormFieldLayout {

	protected EditText editText;
	protected Map<String, String> options = new LinkedHashMap<>();
	private String listType;
	private LinkedHashMap<String, Boolean> selectedMap = new LinkedHashMap<>();

	public ACFormMultiListLayout(Context context) {
		super(context);
	}

	public void setOptions(List<String> stringOptions) {
		Map<String, String> options;

		options = new LinkedHashMap<>();
		if (stringOptions != null) {
			for (String v : stringOptions) {
				options.put(v, v);
			}
		}

		// The "strings" type makes getValue and setValue use comma-joined keys instead of JSON.
		this.setOptionsInternal(options, "strings");
	}

	@Override
	public String getValue() {
		// Null when nothing is checked. Checked keys a and b give ["a","b"] for key_val and a,b
		// otherwise.
		String value = null;
		List<String> selectKeys = getSelected();

		if (!selectKeys.isEmpty()) {
			if ("key_val".equals(listType)) {
				JSONArray valueArr = new JSONArray(selectKeys);
				value = valueArr.toString();
			} else {
				value = TextUtils.join(",", selectKeys);
			}
		}

		return value;
	}

	@Override
	public void setValue(String v) {
		List<String> selectedKeys = new ArrayList<>();
		// parseKeyArray returns null for anything that is not a JSON array, so a key_val value
		// such as a,b falls back to comma matching.
		List<String> jsonKeys = "key_val".equals(listType) ? parseKeyArray(v) : null;

		// Select every option key that appears in the JSON array of keys, or else in the
		// comma-delimited value.
		for (String option : options.keySet()) {
			if (jsonKeys != null ? jsonKeys.contains(option) : StringUtils2.matchesDelimited(v, option, ",")) {
				selectedKeys.add(option);
			}
		}

		// Values set from code do not notify listeners.
		this.setSelected(selectedKeys, false);
	}

	private static List<String> parseKeyArray(String v) {
		// Null input, or input that does not start with "[" after trimming, yields null.
		if (v == null || !v.trim().startsWith("[")) {
			return null;
		}
		try {
			JSONArray arr = new JSONArray(v);
			List<String> keys = new ArrayList<>();
			for (int i = 0; i < arr.length(); i++) {
				// optString turns non-string elements into text, so [1,2] gives the keys "1" and
				// "2".
				keys.add(arr.optString(i));
			}
			return keys;
		} catch (JSONException e) {
			return null;
		}
	}

	public void setOptions(Map<String, String> options) {
		this.setOptionsInternal(options, "key_val");
	}

	private void setOptionsInternal(Map<String, String> options, String type) {
		// Clearing first wipes the list type and the selection flags before the new options are
		// installed.
		clearOptions();
		this.options = options == null ? new HashMap<String, String>() : options;
		this.listType = type;
	}

	public void clearOptions() {
		options = new LinkedHashMap<>();
		listType = null;
		selectedMap = new LinkedHashMap<>();
	}

	@Override
	protected void initViews() {
		super.initViews();

		editText = FormFieldInflater.inflateTextList(getContext());

		editText.setInputType(InputType.TYPE_NULL);
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showSelectionDialog();
					clearFocus();
				}
			}
		});
		addToFieldContainer(editText);
	}

	@Override
	public void setField(ACFormField field) {
		// setOptions below overwrites this with "key_val" or "strings", so listType ends up as one
		// of those two.
		listType = field.getListType();

		if ("key_val".equals(listType)) {
			this.setOptions(field.getOptionsMap());
		} else {
			this.setOptions(field.getOptionsList());
		}

		super.setField(field);
	}

	private void showSelectionDialog() {
		final LinkedHashMap<String, Boolean> updated;

		// The dialog works on a copy, so Cancel or dismissal leaves selectedMap unchanged.
		updated = new LinkedHashMap<>(selectedMap);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(getDisplayTitle(false));
		builder.setMultiChoiceItems(getOptionsArray(), getSelectedOptionsArray(), new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				// which is a position in option order, the same order as the labels array.
				String key = new ArrayList<>(options.keySet()).get(which);
				updated.put(key, isChecked);
			}
		});

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				selectedMap = updated;

				// Reading the checked keys from the committed map and passing them to setSelected
				// rebuilds the flags and text and notifies listeners.
				setSelected(getSelected(), true);
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.setCancelable(true);
		builder.show();
	}

	private String[] getOptionsArray() {
		Collection<String> valuesCollection = options.values();
		// Labels are in option order, the same order used to map a clicked position back to a key.
		return valuesCollection.toArray(new String[valuesCollection.size()]);
	}

	private boolean[] getSelectedOptionsArray() {
		Collection<Boolean> valuesCollection;
		boolean[] result;
		int i = 0;

		// The array has one flag per selectedMap entry, in the order setSelected inserted them,
		// which is option order.
		valuesCollection = selectedMap.values();
		result = new boolean[valuesCollection.size()];
		for (Boolean b : valuesCollection) {
			result[i] = b;
			i++;
		}

		return result;
	}

	public List<String> getSelected() {
		List<String> result = new ArrayList<>();

		for (String key : selectedMap.keySet()) {
			Boolean checked = selectedMap.get(key);
			// Keys whose flag is null or false are left out.
			if (checked != null && checked) {
				result.add(key);
			}
		}

		return result;
	}

	public void setSelected(Collection<String> selectedKeys, boolean notify) {
		List<String> values;

		// The map is rebuilt from options, so keys not among the options are dropped and every
		// option gets an explicit flag.
		selectedMap = new LinkedHashMap<>();
		editText.setText(null);

		values = new ArrayList<>();
		for (String key : options.keySet()) {
			String value = options.get(key);
			boolean selected = selectedKeys.contains(key);
			selectedMap.put(key, selected);
			if (selected) {
				values.add(value);
			}
		}

		if (!values.isEmpty()) {
			// Labels of the checked options are comma-joined in option order; with nothing
			// checked, the text stays cleared.
			editText.setText(TextUtils.join(",", values));
		}

		if (notify) {
			this.notifyValueChanged();
		}
	}
}
