/*
 * Serves as the base for form field builders. Its create methods route through
 * createFieldWithFlags to buildField, which makes an ACFormField and sets its read-only and
 * required flags. Subclasses can override getDefaultValue to prefill fields, and use the stored
 * Context to read string resources.
 */
package app.forms.builder;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;

public abstract class FormFieldBuilder {
    protected Context context;

    public FormFieldBuilder(Context context) {
        this.context = context;
    }

    protected ACFormField createField(String id, String type, String fieldName) {
        return createFieldWithFlags(id, type, fieldName, false, false);
    }

    /**
     * Looks up the default by the id argument, not by fieldName. The base getDefaultValue returns
     * null, so fields get no default unless a subclass overrides it.
     */
    protected ACFormField createFieldWithFlags(String id, String type, String fieldName, boolean required, boolean readOnly) {
        return buildField(id, type, fieldName, this.getDefaultValue(id), required, readOnly);
    }

    protected String getDefaultValue(String fieldName) {
        return null;
    }

    protected ACFormField buildField(String id, String type, String fieldName, String defaultValue, boolean required, boolean readOnly) {
        ACFormField acField = new ACFormField(id, type, fieldName, defaultValue);
        acField.setReadOnly(readOnly);
        acField.setRequired(required);
        return acField;
    }

    protected ACFormField createSectionField(String id, String fieldName) {
        return createFieldWithFlags(id, fieldName, "section", false, false);
    }

    /**
     * Context.getString throws Resources.NotFoundException when stringId names no string resource.
     */
    protected String getResourceString(int stringId) {
        return this.context.getString(stringId);
    }
}
