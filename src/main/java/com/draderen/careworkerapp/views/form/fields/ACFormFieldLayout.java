/*
 * Base class for each field view in a form: it inflates a shared frame with a title, a past-value
 * line and a container that subclasses fill through addToFieldContainer. setField copies a
 * definition's required flag, name, label, hint and value onto the view, and disables the view
 * when the definition is read-only. Subclasses supply getValue and setValue(String), and report
 * changes and errors to the FormFieldCallback through notifyValueChanged and notifyError. Both of
 * those do nothing when no callback was given.
 */
package com.draderen.careworkerapp.views.form.fields;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.careworkerapp.views.form.FormFieldCallback;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;
import com.draderen.core.util.ViewUtils;

public abstract class ACFormFieldLayout extends ACLayout implements FieldValueSource<String> {
    public static final LinearLayout.LayoutParams FULL_WIDTH_PARAMS =
            new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
    private ACFormField field;
    private FormFieldCallback formInterface;
    private String key;
    private String title;
    private boolean required;
    private TextView pastValueView;
    private TextView titleView;
    private LinearLayout fieldContainer;

    public ACFormFieldLayout(Context context) {
        super(context);
    }

    public void setField(ACFormField field, FormFieldCallback formInterface) {
        this.formInterface = formInterface;
        setField(field);
    }

    /**
     * Casts to String, so any other non-null type throws ClassCastException.
     */
    public void setValue(Object value) {
        setValue((String)value);
    }

    public ACFormFieldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setField(ACFormField field) {
        this.field = field;

        // Required is set before the title because setTitle renders the title with the required
        // marker, which reads this flag.
        setRequired(field.isRequired());
        setKey(field.getName());
        setTitle(field.getLabel());
        setHint(field.getHint());
        setValue(field.getValue());

        // Read-only disables the view; this method never re-enables a field whose definition is
        // not read-only.
        if (field.isReadOnly()) {
            setEnabled(false);
        }
    }

    public ACFormFieldLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ACFormField getField() {
        return field;
    }

    public FormFieldCallback getInterface() {
        return formInterface;
    }

    public String getKey() {
        return key;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_form_field;
    }

    @Override
    public Resources getResources() {
        return getContext().getResources();
    }

    public String getTitle() {
        return getDisplayTitle(true);
    }

    protected TextView getTitleTextView() {
        return titleView;
    }

    @Override
    public abstract String getValue();

    @Override
    protected void initViews() {
        fieldContainer = findViewById(R.id.field_layout);
        titleView = findViewById(R.id.field_title_text_view);
        pastValueView = findViewById(R.id.field_past_text_view);
    }

    protected void addToFieldContainer(View view) {
        fieldContainer.addView(view);
    }

    protected void notifyValueChanged(){
        if (formInterface != null) {
            formInterface.onFieldValueChanged(this, getValue());
        }
    }

    public void setDisplayValue(String displayValue) {
        setValue(displayValue);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Change all child views to match the enabled status
        ViewUtils.setEnabledRecursive(this, enabled);
    }

    /**
     * Does nothing here, so the hint passed by setField is dropped unless a subclass overrides
     * this.
     */
    public void setHint(String hint) {
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Shows the text under the field and hides the line when the text is empty; value must not be
     * null, since isEmpty is called on it.
     */
    public void setPastValue(String value) {
        pastValueView.setText(value);

        int visibility = value.isEmpty() ? View.GONE : View.VISIBLE;
        pastValueView.setVisibility(visibility);
    }

    public void setRequired(boolean isRequired) {
        this.required = isRequired;
    }

    public void setTitle(String title) {
        this.title = title;
        // The title goes through Html.fromHtml so the red asterisk markup renders in colour.
        titleView.setText(Html.fromHtml(getTitle()));
    }


    public abstract void setValue(String value);

    /**
     * Appends the red asterisk markup to required titles unless it is already there. A required
     * label "Name" becomes "Name <font color='red'>*</font>", and repeated calls add no second
     * marker.
     */
    public String getDisplayTitle(boolean includesRequiredIndicator) {
        String title = this.title;

        if (includesRequiredIndicator) {
            if (isRequired() && !title.endsWith(" <font color='red'>*</font>")) {
                title += " <font color='red'>*</font>";
            }
        }

        return title;
    }

    protected void notifyError(Throwable tr) {
        if (formInterface != null) {
            formInterface.onFieldError(this, tr);
        }
    }

    public boolean isRequired() {
        return required;
    }

    public void setTitleVisible(boolean isVisible){
        titleView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
