/*
 * Vertical form built in code: setMetadata fills the title, the unit spinner and its starting
 * selection from the vital type, and readVital reads the typed value, chosen unit and comment into
 * an ACVital. setMetadata must run before readVital, which reads the type name and default unit
 * from the stored metadata.
 */
package com.draderen.careworkerapp.views.vitals;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVital;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVitalMetadata;
import com.draderen.careworkerapp.views.form.exception.ACFormIncompleteException;

import app.infusion.VitalDisplay;

import java.util.Arrays;

/**
 * Entry of one vital reading: the value, its unit (the type's units, starting on the default
 * unit) and a comment. readVital turns the entry into a reading for a client.
 */
public class ACVitalCaptureLayout extends LinearLayout {

    private ACVitalMetadata metadata;
    /**
     * Unit keys in the same order as the spinner labels, so a spinner position indexes this array;
     * empty until setMetadata.
     */
    private String[] unitKeys = new String[0];

    private final TextView titleView;
    private final EditText valueInput;
    private final Spinner unitSpinner;
    private final EditText commentsInput;

    public ACVitalCaptureLayout(Context context) {
        this(context, null);
    }

    public ACVitalCaptureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        titleView = new TextView(context);
        valueInput = new EditText(context);
        valueInput.setHint(R.string.value);
        // Numeric keyboard with a decimal point and no sign flag.
        valueInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        unitSpinner = new Spinner(context);
        commentsInput = new EditText(context);
        commentsInput.setHint(R.string.comments);

        addView(titleView);
        addView(valueInput);
        addView(unitSpinner);
        addView(commentsInput);
    }

    public void setMetadata(ACVitalMetadata metadata) {
        this.metadata = metadata;
        Context context = getContext();

        titleView.setText(VitalDisplay.typeLabel(context, metadata.getName()));

        unitKeys = VitalDisplay.unitKeys(context, metadata.getName());
        ArrayAdapter<String> units = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item,
                VitalDisplay.unitLabels(context, metadata.getName()));
        units.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(units);
        // indexOf gives -1 when the default unit is not among the keys, and the spinner keeps its
        // first item; with keys [a, b] and default b, item 1 is selected.
        int defaultUnit = Arrays.asList(unitKeys).indexOf(metadata.getDefaultUnit());
        if (defaultUnit >= 0) {
            unitSpinner.setSelection(defaultUnit);
        }
    }

    /**
     * @throws ACFormIncompleteException when no value was entered
     * @throws NumberFormatException when the value is not a number
     */
    public ACVital readVital(Integer clientId, String vitalType) throws ACFormIncompleteException {
        // Trimmed so a value of only spaces counts as missing.
        String valueText = valueInput.getText().toString().trim();
        if (TextUtils.isEmpty(valueText)) {
            throw new ACFormIncompleteException();
        }
        // Double.valueOf throws NumberFormatException for text such as "12,5".
        Double value = Double.valueOf(valueText);

        int unitIndex = unitSpinner.getSelectedItemPosition();
        // A position outside the keys, such as -1 when nothing is selected, falls back to the
        // type's default unit.
        String unit = unitIndex >= 0 && unitIndex < unitKeys.length ? unitKeys[unitIndex] : metadata.getDefaultUnit();

        ACVital vital = new ACVital(clientId, metadata.getName(), value, unit);
        vital.setGroup(vitalType);
        String comments = commentsInput.getText().toString().trim();
        // Blank comments are stored as null, not as an empty string.
        vital.setComments(comments.isEmpty() ? null : comments);
        return vital;
    }
}
