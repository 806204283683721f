/*
 * Turns stored wound-assessment codes such as "yes", "na" or "30" into display text taken from
 * string resources. It also hands out the full code-to-text maps for option pickers. Each public
 * ...Options accessor builds its map on its first call through a private build method and keeps it
 * in a static field. Each ...Label method looks a code up in that map and returns the code itself
 * when no entry matches. The maps are LinkedHashMaps, so iterating one follows the order of its
 * put calls.
 */
package app.infusion;

import android.content.Context;

import com.draderen.careworkerapp.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class WoundOptionLabels {
    /**
     * Each field caches one option map and stays null until its accessor first builds it. In every
     * map the keys are the codes that get stored and the values are the localized strings shown
     * for them.
     */
    private static Map<String, String> yesNoNaSecondOptions;
    private static Map<String, String> yesNoNaOptions;
    private static Map<String, String> exudateOptions;
    private static Map<String, String> amountOptions;
    private static Map<String, String> odourOptions;
    private static Map<String, String> marginOptions;
    private static Map<String,String> periwoundOptions;
    private static Map<String, String> skinSensationOptions;
    private static Map<String, String> yesNoOptions;
    private static Map<String, String> numberOptions;
    private static Map<String, String> percentOptions;

    /**
     * Falls back to the raw value, so a code with no entry still displays. For example, "na" gives
     * the na string, while "unknown" comes back as "unknown". A null value also comes back as
     * null, because a LinkedHashMap lookup with a null key just finds no entry.
     */
    public static String yesNoNaLabel(Context context, String value) {
        Map<String, String> options = yesNoNaOptions(context);
        String label = options.get(value);
        return label != null ? label : value;
    }

    /**
     * The map is built on the first call only, and the context passed then fixes the strings.
     * Nothing here clears the cache, so a later call with another context or locale still gets the
     * first strings. The returned map is the cached instance itself, so any change a caller makes
     * to it is seen by every later caller.
     */
    public static Map<String, String> yesNoNaOptions(Context context) {
        if (yesNoNaOptions == null) {
            yesNoNaOptions = buildYesNoNaOptions(context);
        }
        return yesNoNaOptions;
    }

    /**
     * Looks the value up in the second yes/no/na map. Its contents match buildYesNoNaOptions, so
     * the result equals yesNoNaLabel for the same value.
     */
    public static String yesNoNaSecondLabel(Context context, String value) {
        Map<String, String> options = yesNoNaSecondOptions(context);
        String label = options.get(value);
        return label != null ? label : value;
    }

    /**
     * Kept in its own field, so this map is a separate instance from the one yesNoNaOptions
     * returns, even though both hold the same entries.
     */
    public static Map<String, String> yesNoNaSecondOptions(Context context) {
        if (yesNoNaSecondOptions == null) {
            yesNoNaSecondOptions = buildYesNoNaSecondOptions(context);
        }
        return yesNoNaSecondOptions;
    }

    /**
     * For example, "small" gives the wound_treatment_amount_small string, while "huge" comes back
     * unchanged.
     */
    public static String amountLabel(Context context, String value) {
        Map<String, String> options = amountOptions(context);
        String label = options.get(value);
        return label != null ? label : value;
    }

    /**
     * Uses the same build-once caching as yesNoNaOptions.
     */
    public static Map<String, String> amountOptions(Context context) {
        if (amountOptions == null) {
            amountOptions = buildAmountOptions(context);
        }
        return amountOptions;
    }

    /**
     * Uses the same build-once caching; callers read exudate text straight from the returned map.
     */
    public static Map<String, String> exudateOptions(Context context) {
        if (exudateOptions == null) {
            exudateOptions = buildExudateOptions(context);
        }
        return exudateOptions;
    }

    public static Map<String, String> marginOptions(Context context) {
        if (marginOptions == null) {
            marginOptions = buildMarginOptions(context);
        }
        return marginOptions;
    }

    /**
     * Only "mild", "foul" and "na" have entries, so any other odour code comes back as given.
     */
    public static String odourLabel(Context context, String value) {
        Map<String, String> options = odourOptions(context);
        String label = options.get(value);
        return label != null ? label : value;
    }

    public static Map<String, String> odourOptions(Context context) {
        if (odourOptions == null) {
            odourOptions = buildOdourOptions(context);
        }
        return odourOptions;
    }

    public static String yesNoLabel(Context context, String value) {
        Map<String, String> options = yesNoOptions(context);
        String label = options.get(value);
        return label != null ? label : value;
    }

    /**
     * Has only two entries and no "na". So yesNoLabel(context, "na") returns "na" itself, whereas
     * yesNoNaLabel would return the na string.
     */
    private static Map<String, String> buildYesNoOptions(Context context) {
        Map<String, String> options = new LinkedHashMap<>();
        options.put("yes", context.getString(R.string.yes));
        options.put("no", context.getString(R.string.no));
        return options;
    }

    public static Map<String, String> yesNoOptions(Context context) {
        if (yesNoOptions == null) {
            yesNoOptions = buildYesNoOptions(context);
        }
        return yesNoOptions;
    }

    /**
     * Matching is by exact string, so "7" finds its label, but "07", " 7" and "11" come back
     * unchanged.
     */
    public static String numberLabel(Context context, String value) {
        Map<String, String> options = numberOptions(context);
        String label = options.get(value);
        return label != null ? label : value;
    }

    /**
     * Has eleven entries, keyed by the decimal strings "0" to "10", each with its own number_
     * resource.
     */
    private static Map<String, String> buildNumberOptions(Context context) {
        Map<String, String> options = new LinkedHashMap<>();
        options.put("0", context.getString(R.string.number_0));
        options.put("1", context.getString(R.string.number_1));
        options.put("2", context.getString(R.string.number_2));
        options.put("3", context.getString(R.string.number_3));
        options.put("4", context.getString(R.string.number_4));
        options.put("5", context.getString(R.string.number_5));
        options.put("6", context.getString(R.string.number_6));
        options.put("7", context.getString(R.string.number_7));
        options.put("8", context.getString(R.string.number_8));
        options.put("9", context.getString(R.string.number_9));
        options.put("10", context.getString(R.string.number_10));
        return options;
    }

    public static Map<String, String> numberOptions(Context context) {
        if (numberOptions == null) {
            numberOptions = buildNumberOptions(context);
        }
        return numberOptions;
    }

    /**
     * Only multiples of ten and "na" have entries. For example, "30" gives the number_30 string,
     * while "35" or "30%" comes back unchanged.
     */
    public static String percentLabel(Context context, String value) {
        Map<String, String> options = percentOptions(context);
        String label = options.get(value);
        return label != null ? label : value;
    }

    /**
     * The labels reuse the number_ resources, so "0" and "10" resolve to the same strings as in
     * buildNumberOptions. "na" is put last, so it follows "100" when a picker iterates the map.
     */
    private static Map<String, String> buildPercentOptions(Context context) {
        Map<String, String> options = new LinkedHashMap<>();
        options.put("0", context.getString(R.string.number_0));
        options.put("10", context.getString(R.string.number_10));
        options.put("20", context.getString(R.string.number_20));
        options.put("30", context.getString(R.string.number_30));
        options.put("40", context.getString(R.string.number_40));
        options.put("50", context.getString(R.string.number_50));
        options.put("60", context.getString(R.string.number_60));
        options.put("70", context.getString(R.string.number_70));
        options.put("80", context.getString(R.string.number_80));
        options.put("90", context.getString(R.string.number_90));
        options.put("100", context.getString(R.string.number_100));
        options.put("na", context.getString(R.string.na));
        return options;
    }

    public static Map<String, String> percentOptions(Context context) {
        if (percentOptions == null) {
            percentOptions = buildPercentOptions(context);
        }
        return percentOptions;
    }

    /**
     * Uses the same build-once caching; callers read periwound text straight from the returned
     * map.
     */
    public static Map<String, String> periwoundOptions(Context context) {
        if(periwoundOptions == null) {
            periwoundOptions = buildPeriwoundOptions(context);
        }
        return periwoundOptions;
    }

    /**
     * "other" and "na" are put last, so pickers list them after the six skin conditions.
     */
    private static Map<String, String> buildPeriwoundOptions(Context context) {
        Map<String, String> options = new LinkedHashMap<>();
        options.put("healthy", context.getString(R.string.wound_treatment_periwound_healthy));
        options.put("macerated", context.getString(R.string.wound_treatment_periwound_macerated));
        options.put("irritated", context.getString(R.string.wound_treatment_periwound_irritated));
        options.put("erythema", context.getString(R.string.wound_treatment_periwound_erythema));
        options.put("indurated", context.getString(R.string.wound_treatment_periwound_indurated));
        options.put("heat", context.getString(R.string.wound_treatment_periwound_heat));
        options.put("other", context.getString(R.string.other));
        options.put("na", context.getString(R.string.na));
        return options;
    }

    /**
     * Only "intact", "diminished", "hypersensitive" and "absent" match. Any other value, "na"
     * included, comes back unchanged.
     */
    public static String skinSensationLabel(Context context, String value) {
        Map<String, String> options = skinSensationOptions(context);
        String label = options.get(value);
        return label != null ? label : value;
    }

    public static Map<String, String> skinSensationOptions(Context context) {
        if(skinSensationOptions == null) {
            skinSensationOptions = buildSkinSensationOptions(context);
        }
        return skinSensationOptions;
    }

    /**
     * Unlike most maps here, this one has no "na" entry.
     */
    private static Map<String, String> buildSkinSensationOptions(Context context) {
        Map<String, String> options = new LinkedHashMap<>();
        options.put("intact", context.getString(R.string.wound_treatment_skin_sensation_intact));
        options.put("diminished", context.getString(R.string.wound_treatment_skin_sensation_diminished));
        options.put("hypersensitive", context.getString(R.string.wound_treatment_skin_sensation_hypersensitive));
        options.put("absent", context.getString(R.string.wound_treatment_skin_sensation_absent));
        return options;
    }


    /**
     * Puts yes, then no, then na, which is the order a picker iterating the map shows them.
     */
    private static Map<String, String> buildYesNoNaOptions(Context context) {
        Map<String, String> options = new LinkedHashMap<>();
        options.put("yes", context.getString(R.string.yes));
        options.put("no", context.getString(R.string.no));
        options.put("na", context.getString(R.string.na));
        return options;
    }

    /**
     * Has the same keys, order and resources as buildYesNoNaOptions.
     */
    private static Map<String, String> buildYesNoNaSecondOptions(Context context) {
        Map<String, String> options = new LinkedHashMap<>();
        options.put("yes", context.getString(R.string.yes));
        options.put("no", context.getString(R.string.no));
        options.put("na", context.getString(R.string.na));
        return options;
    }


    /**
     * Puts the amounts from scant to copious, then na, and iteration keeps that order.
     */
    private static Map<String, String> buildAmountOptions(Context context) {
        Map<String, String> options = new LinkedHashMap<>();
        options.put("scant", context.getString(R.string.wound_treatment_amount_scant));
        options.put("small", context.getString(R.string.wound_treatment_amount_small));
        options.put("moderate", context.getString(R.string.wound_treatment_amount_moderate));
        options.put("large", context.getString(R.string.wound_treatment_amount_large));
        options.put("copious", context.getString(R.string.wound_treatment_amount_copious));
        options.put("na", context.getString(R.string.na));
        return options;
    }

    /**
     * The stored keys are the spellings a caller must pass, whatever the resource names say.
     */
    private static Map<String, String> buildExudateOptions(Context context) {
        Map<String, String> options = new LinkedHashMap<>();
        options.put("purulent", context.getString(R.string.wound_treatment_exudate_purulent));
        options.put("serous", context.getString(R.string.wound_treatment_exudate_serous));
        options.put("serosanguineous", context.getString(R.string.wound_treatment_exudate_serosangineous));
        options.put("sanguineous", context.getString(R.string.wound_treatment_exudate_sangineous));
        options.put("na", context.getString(R.string.na));
        return options;
    }

    /**
     * Six margin codes are followed by "na". Each code maps to exactly one resource.
     */
    private static Map<String, String > buildMarginOptions(Context context) {
        Map<String, String> options = new LinkedHashMap<>();
        options.put("attached", context.getString(R.string.wound_treatment_margin_attached));
        options.put("unattached", context.getString(R.string.wound_treatment_margin_unattached));
        options.put("regular", context.getString(R.string.wound_treatment_margin_regular));
        options.put("irregular", context.getString(R.string.wound_treatment_margin_irregular));
        options.put("callowed", context.getString(R.string.wound_treatment_margin_callowed));
        options.put("rolled", context.getString(R.string.wound_treatment_margin_rolled));
        options.put("na", context.getString(R.string.na));
        return options;
    }

    /**
     * The shortest map: two odour codes plus "na".
     */
    private static Map<String, String> buildOdourOptions(Context context) {
        Map<String, String> options = new LinkedHashMap<>();
        options.put("mild", context.getString(R.string.wound_treatment_odour_mild));
        options.put("foul", context.getString(R.string.wound_treatment_odour_foul));
        options.put("na", context.getString(R.string.na));
        return options;
    }

}
