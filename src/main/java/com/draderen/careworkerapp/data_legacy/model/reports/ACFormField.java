/*
 * Holds one dynamic form field as read from JSON by Gson: name, label, type, value, option lists
 * and flags. getType rewrites a plain list marked multiple into list_multiple, and getInputType
 * and isFile call getType, so they see that rewrite. getInputType turns the type and subType into
 * Android InputType flags for a text editor. Setters attach options, the required and read-only
 * flags, and a subType after construction.
 */
package com.draderen.careworkerapp.data_legacy.model.reports;

import android.text.InputType;

import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import ixrorix.PersistedField;

public class ACFormField extends BaseModel {

    @SerializedName("name")
    @PersistedField
    private String _name;
    @SerializedName("label")
    private String _label;
    @SerializedName("type")
    @PersistedField
    private String _type;
    @SerializedName("subType")
    private String _subType;
    @SerializedName("value")
    private String _value;
    @SerializedName("read_only")
    private Boolean _isReadOnly;
    @SerializedName("is_required")
    private Boolean _isRequired;
    @SerializedName("hint")
    private String _hint;
    /**
     * The setListOptions overloads record which of _optionsList and _optionsMap holds the options
     * by setting _listType.
     */
    @SerializedName("list")
    private List<String> _optionsList;
    @SerializedName("list_key_val")
    private Map<String, String> _optionsMap;
    @SerializedName("listType")
    private String _listType;
    @SerializedName("extra")
    private String _extra;
    /**
     * Kept as a string; only the exact value "1" marks a list field as multiple in getType.
     */
    @SerializedName("isMultiple")
    private String _isMultiple;

    /**
     * These public names match the JSON keys used in the SerializedName annotations above.
     */
    public static final String FIELD_NAME = "name";
    public static final String FIELD_LABEL = "label";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_VALUE = "value";

    public static final String TYPE_TEXT = "text";
    public static final String TYPE_TEXT_NUMBER = "text_number";
    public static final String TYPE_CHECKBOX = "checkbox";
    public static final String TYPE_DATE = "date";
    public static final String TYPE_TIME = "time";
    public static final String TYPE_DATE_TIME = "datetime";
    public static final String TYPE_PASSWORD = "password";
    public static final String TYPE_LIST = "list";
    public static final String TYPE_LIST_MULTI = "list_multiple";
    public static final String TYPE_AUTOCOMPLETE = "autocomplete";
    public static final String TYPE_TEXT_AREA = "textarea";
    public static final String TYPE_HIDDEN = "hidden";
    public static final String TYPE_PICTURE = "picture";
    public static final String TYPE_SECTION = "section";
    public static final String TYPE_SIGNATURE = "signature";
    public static final String TYPE_DRAW_FEET = "draw_feet";
    public static final String TYPE_DRAW_BODY = "draw_body";
    public static final String TYPE_DRAW_CLOCK = "draw_clock";

    public static final String LIST_TYPE_KEY_VAL = "key_val";
    public static final String LIST_TYPE_STRING = "strings";
    private static final String KEY_LIST = "list";
    private static final String KEY_LIST_KEY_VAL = "list_key_val";
    private static final String KEY_LIST_TYPE = "listType";
    private static final long serialVersionUID = -7608064363090199163L;
    private static final String KEY_SUB_TYPE = "subType";
    private static final String KEY_HINT = "hint";
    private static final String KEY_IS_REQUIRED = "is_required";
    private static final String KEY_READ_ONLY = "read_only";
    private static final String KEY_EXTRA = "extra";
    private static final String KEY_IS_MULTIPLE ="isMultiple";
    public static final String TEXT_FORMAT_DECIMAL = "DECIMAL";
    public static final String TEXT_FORMAT_NUMBER = "NUMBER";

    /**
     * Every field stays null until deserialization or the setters fill it.
     */
    ACFormField() {
    }

    /**
     * Options, hint, subType and flags stay null here; isReadOnly and isRequired then report
     * false.
     */
    public ACFormField(String name, String label, String type, String value) {
        _name = name;
        _label = label;
        _type = type;
        _value = value;
    }

    public String getHint() {
        return _hint;
    }

    /**
     * Starts as text with sentence capitalisation, and type text_number switches to the plain
     * number class. A subType of DECIMAL then gives a signed decimal number, NUMBER gives a plain
     * number, and any other subType keeps the earlier choice. For example, type "text" with
     * subType "DECIMAL" yields the number class with the signed and decimal flags. getType is
     * compared with equals, so the type must be non-null.
     */
    public int getInputType() {

        String textFormat = getSubType();

        //Default is TEXT
        int inputType = InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;

        //text type number default to number
        if (getType().equals(TYPE_TEXT_NUMBER)) {
            inputType = InputType.TYPE_CLASS_NUMBER;
        }

        //Overwrite field input type if format is specified
        if (textFormat != null) {
            // subType matching is exact and case-sensitive; "decimal" in lower case leaves the
            // earlier input type unchanged.
            if (textFormat.equals(TEXT_FORMAT_DECIMAL))

                inputType = InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_SIGNED
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL;

            else if (textFormat.equals(TEXT_FORMAT_NUMBER))
                inputType = InputType.TYPE_CLASS_NUMBER;

        }

        return inputType;
    }

    public String getLabel() {
        // A missing label becomes an empty string so callers can display it without a null check.
        return _label == null ? "" : _label;
    }

    public String getListType() {
        return _listType;
    }

    public String getName() {
        return _name;
    }

    public List<String> getOptionsList() {
        return _optionsList;
    }

    public Map<String,String> getOptionsMap() {
        return _optionsMap;
    }

    public String getSubType() {
        return _subType;
    }

    /**
     * When the stored type is list and _isMultiple is "1", this overwrites _type itself. Every
     * later call, including those from isFile and getInputType, then sees list_multiple, and the
     * original "list" value is gone.
     */
    public String getType() {
        //Map list multiple in json response to its own type
        if(TYPE_LIST.equals(_type) && "1".equals(_isMultiple))
            _type = TYPE_LIST_MULTI;
        return _type;
    }

    public String getValue() {
        return _value;
    }

    public void setValue(String value) {
        _value = value;
    }

    /**
     * True for signature, picture and the three draw types, all of which carry drawn or captured
     * content rather than typed text; a null type makes the equals call throw.
     */
    public boolean isFile() {
        String type = this.getType();
        return type.equals(TYPE_SIGNATURE) || type.equals(TYPE_PICTURE) || type.equals(TYPE_DRAW_FEET)
                || type.equals(TYPE_DRAW_BODY) || type.equals(TYPE_DRAW_CLOCK)
                ;
    }

    public boolean isReadOnly() {
        // Null flags read as false, so fields whose JSON omits read_only or is_required count as
        // editable and optional.
        return _isReadOnly == null ? false : _isReadOnly;
    }

    public boolean isRequired() {
        return _isRequired == null ? false : _isRequired;
    }

    /**
     * Sets _listType to "strings" but leaves any earlier _optionsMap in place, so _listType, not
     * which collection is non-null, tells which options apply.
     */
    public void setListOptions(List<String> options) {
        _optionsList = options;
        _listType = LIST_TYPE_STRING;
    }

    /**
     * Mirror of the list overload: sets _listType to "key_val" and leaves any earlier _optionsList
     * untouched.
     */
    public void setListOptions(Map<String, String> options) {
        _optionsMap = options;
        _listType = LIST_TYPE_KEY_VAL;
    }

    public void setRequired(boolean required) {
        this._isRequired = required;
    }

    public void setReadOnly(boolean readOnly) {
        this._isReadOnly = readOnly;
    }

    public void setSubType(String subType) {
        this._subType = subType;
    }
}
