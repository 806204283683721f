/*
 * Enumerates the kinds of form field, each with the raw string it stands for, and maps each kind
 * to flags for prefill, detail, preview and value shape. Gson reads constants through their
 * serialized names, while invoke maps a raw string through value and falls back to UNSUPPORTED.
 * The flag getters and isScoreType are plain switches over the constant and share no state.
 */
package com.draderen.careworkerapp.data_legacy.model.form2

import com.google.gson.annotations.SerializedName

/**
 * Form field type
 */
enum class ACFieldType(val value: String) {
    @SerializedName("text")
    TEXT("text"),

    @SerializedName("textarea")
    TEXTAREA("textarea"),

    @SerializedName("number")
    NUMBER("number"),

    @SerializedName("picture")
    PICTURE("picture"),

    @SerializedName("signature")
    SIGNATURE("signature"),

    @SerializedName("checkbox")
    CHECKBOX("checkbox"),

    @SerializedName("list")
    LIST("list"),

    @SerializedName("list_multiple")
    LIST_MULTIPLE("list_multiple"),

    @SerializedName("section")
    SECTION("section"),

    @SerializedName("time")
    TIME("time"),

    @SerializedName("date")
    DATE("date"),

    @SerializedName("date_time")
    DATETIME("date_time"),

    @SerializedName("hyperlink")
    HYPERLINK("hyperlink"),

    @SerializedName("drawing")
    DRAWING("drawing"),

    @SerializedName("care_plan_item")
    CARE_PLAN_ITEM("care_plan_item"),

    @SerializedName("information")
    INFORMATION("information"),

    @SerializedName("autocomplete")
    AUTOCOMPLETE("autocomplete"),

    @SerializedName("autocomplete_multiple")
    AUTOCOMPLETE_MULTIPLE("autocomplete_multiple"),

    /**
     * This is the fallback that invoke returns for an unmatched raw string, and it is the only
     * constant without a serialized name.
     */
    UNSUPPORTED("unsupported"),

    @SerializedName("alert")
    ALERT("alert"),

    @SerializedName("warning")
    WARNING("warning"),

    @SerializedName("entity")
    ENTITY("entity"),

    @SerializedName("group")
    GROUP("group"),

    @SerializedName("array")
    ARRAY("array"),

    @SerializedName("array_of_arrays")
    ARRAY_OF_ARRAYS("arrays_of_arrays"),

    @SerializedName("tags")
    TAGS("tags"),

    @SerializedName("bday")
    BIRTHDAY("bday"),

    @SerializedName("subform")
    SUBFORM("subform"),

    @SerializedName("medication20")
    MEDICATION("medication20"),

    @SerializedName("score")
    SCORE("score"),

    @SerializedName("wound_healing")
    WOUND_HEALING("wound_healing");

    companion object {
        /**
         * Lets ACFieldType("score") look up a constant by a linear scan of value; for example,
         * "medication20" gives MEDICATION and an unknown string gives UNSUPPORTED instead of
         * throwing.
         */
        operator fun invoke(rawValue: String): ACFieldType =
            ACFieldType.values().firstOrNull { it.value == rawValue } ?: UNSUPPORTED
    }

    /**
     * False for display-only, media, nested and scoring types, and true for every other type,
     * including text, lists and dates.
     */
    val shouldPrePopulate: Boolean
        get() = when (this) {
            // fields that are not prepopulated
            ENTITY,
            SECTION,
            HYPERLINK,
            INFORMATION,
            ALERT,
            WARNING,
            UNSUPPORTED,
            PICTURE,
            SIGNATURE,
            DRAWING,
            SUBFORM,
            MEDICATION,
            SCORE,
            WOUND_HEALING -> false

            else -> true
        }

    /**
     * Besides the display-only and media types, NUMBER, DATE, BIRTHDAY, TIME and CHECKBOX also
     * return false here, while they still return true for prefill and preview.
     */
    val shouldShowDetails: Boolean
        get() = when (this) {
            // fields that shouldn't show details
            SECTION,
            HYPERLINK,
            INFORMATION,
            ALERT,
            WARNING,
            UNSUPPORTED,
            PICTURE,
            SIGNATURE,
            DRAWING,
            NUMBER,
            DATE,
            BIRTHDAY,
            TIME,
            CHECKBOX -> false

            //fields that should
            else -> true
        }

    /**
     * Only the six types with no answer to show return false, so media types such as PICTURE and
     * SIGNATURE still get a preview.
     */
    val shouldShowPreview: Boolean
        get() = when (this) {
            SECTION,
            HYPERLINK,
            INFORMATION,
            ALERT,
            WARNING,
            UNSUPPORTED -> false

            else -> true
        }

    /**
     * False for choice, collection and nested types, so a caller can tell a single plain value
     * from a structured one.
     */
    val isPrimitive: Boolean
        get() = when (this) {
            AUTOCOMPLETE_MULTIPLE,
            LIST,
            LIST_MULTIPLE,
            CARE_PLAN_ITEM,
            ENTITY,
            GROUP,
            ARRAY,
            ARRAY_OF_ARRAYS,
            TAGS,
            SUBFORM -> false

            // everything else
            else -> true
        }
}

/**
 * Both SCORE and WOUND_HEALING count as score types, and both are also excluded from prefilling.
 */
val ACFieldType.isScoreType get() = this == ACFieldType.SCORE || this == ACFieldType.WOUND_HEALING
