/*
 * Turns vital-sign records and their metadata into display text, icons and groupings for the
 * screens that show them. Switch statements map type names such as "pulse" or "pressure_max" to
 * string, drawable and array resources. unitKeys and unitLabels load two parallel arrays per type,
 * and unitLabelFor walks them together to turn a stored unit key into its label. Both unit arrays
 * are kept in static maps shared by every caller and filled on the first successful lookup. The
 * grouping helpers first reorder the caller's metadata list in place by ACVitalMetadata.NAMES,
 * then build insertion-ordered maps from it.
 */
package app.infusion;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVital;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVitalMetadata;
import com.draderen.careworkerapp.views.vitals.ValueFormatter;
import com.draderen.core.util.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.datetime.LocalizedDateFormatter;
import formatting.OptionsFormatter;
import logging2.Logger;
import logging2.LoggerProvider;

/**
 * Instances wrap one metadata entry with a context for the per-type name and default-unit lookups;
 * every other member is static and needs no instance.
 */
public class VitalDisplay {
    private final ACVitalMetadata metadata;

    private final Context context;

    /**
     * Per-type caches keyed by vital type name. They are created lazily on the first call and
     * never cleared, so an entry keeps the array read through whichever context first asked for
     * that type. A failed lookup is not stored, so that type is looked up again on each call.
     */
    private static Map<String, String[]> unitLabelsCache = null;
    private static Map<String, String[]> unitKeysCache = null;

    private final static Logger logger = LoggerProvider.getLogger();

    /**
     * One formatter is shared by every valueWithUnit call for readings outside the blood_pressure
     * group.
     */
    public static final ValueFormatter valueFormatter = new ValueFormatter();

    public VitalDisplay(Context context, ACVitalMetadata vitalMetadata) {
        this.context = context;
        this.metadata = vitalMetadata;
    }

    public String getName() {
        return metadata.getName();
    }

    /**
     * typeLabel returns the raw name when it has no resource for it, so this never comes back
     * empty because of a missing label.
     */
    public String getLocalizedName() {
        return typeLabel(context, getName());
    }

    /**
     * Maps the metadata's default unit key to its label; a key with no match comes back unchanged.
     */
    public String getDefaultUnitLabel() {
        return unitLabelFor(context, metadata.getName(), metadata.getDefaultUnit());
    }

    /**
     * Builds three heading blocks in a fixed order: value with unit, then date and time, then
     * comments. Each block is parsed from the HTML that formatHeadingBlock returns, and the three
     * are joined into one styled text.
     */
    public static Spanned buildDetails(Context context, ACVital vital) {
        Spanned details = (Spanned) TextUtils.concat(
                Html.fromHtml(StringUtils2.formatHeadingBlock(context.getString(R.string.value), valueWithUnit(context, vital))),
                Html.fromHtml(StringUtils2.formatHeadingBlock(context.getString(R.string.date), LocalizedDateFormatter.formatDateTime(vital.getDate()))),
                Html.fromHtml(StringUtils2.formatHeadingBlock(context.getString(R.string.comments), vital.getComments())));
        Map options = vital.getOptions();
        // options are only appended when there are any
        return options != null && !options.isEmpty()
                ? (Spanned) TextUtils.concat(details, OptionsFormatter.formatOptions(context,
                        options, new HashMap<>()))
                : details;
    }

    public static int iconForType(String vitalType) {
        final int drawable;
        // Matching is exact and case-sensitive. Types that measure the same thing share an icon:
        // bmi uses the weight icon, and both pressure parts use the blood pressure icon. Any
        // unlisted type falls through to the heart rate icon, which pulse also uses.
        switch (vitalType) {
            case "height":
                drawable = R.drawable.ic_vital_height;
                break;
            case "weight":
            case "bmi":
                drawable = R.drawable.ic_vital_weight;
                break;
            case "blood_glucose":
                drawable = R.drawable.ic_vital_blood_glucose;
                break;
            case "blood_pressure":
            case "pressure_max":
            case "pressure_min":
                drawable = R.drawable.ic_vital_blood_pressure;
                break;
            case "temperature":
                drawable = R.drawable.ic_vital_temperature;
                break;
            case "pulse":
                drawable = R.drawable.ic_vital_heart_rate;
                break;
            case "respiratory_rate":
                drawable = R.drawable.ic_vital_respiratory_rate;
                break;
            case "spo2":
                drawable = R.drawable.ic_vital_spo2;
                break;
            default:
                drawable = R.drawable.ic_vital_heart_rate;
        }
        return drawable;
    }

    public static Map<String, List<ACVitalMetadata>> groupByGroup(List<ACVitalMetadata> vitalMetadataList) {
        // Sorting first, in place on the caller's list, makes each group's list follow the order
        // of ACVitalMetadata.NAMES. Groups also appear in the map in the order their first active
        // member is met.
        sortByNames(vitalMetadataList);

        Map<String, List<ACVitalMetadata>> result = new LinkedHashMap<>();
        for (ACVitalMetadata vital : vitalMetadataList) {
            // Inactive entries are left out of every group, and an entry that lists several groups
            // is added to each of them. Example: with the list sorted as A then B, active A with
            // groups [g1, g2] and active B with [g2] give g1→[A] and g2→[A, B].
            if (vital.isActive()) {
                for (String group : vital.getGroups()) {
                    List<ACVitalMetadata> value = result.get(group);
                    // A new list is made for a group seen for the first time. The put is what
                    // stores that new list, and for an existing list it just rewrites the same
                    // entry.
                    value = value != null ? value : new ArrayList<>();
                    value.add(vital);
                    result.put(group, value);
                }
            }
        }

        return result;
    }

    public static String typeLabel(Context context, String vitalType) {
        int nameId = 0;
        // Matching is exact and case-sensitive; each of the eleven listed types picks its own
        // string resource.
        switch (vitalType) {
            case "height":
                nameId = R.string.vital_type_height;
                break;
            case "weight":
                nameId = R.string.vital_type_weight;
                break;
            case "bmi":
                nameId = R.string.vital_type_bmi;
                break;
            case "blood_glucose":
                nameId = R.string.vital_type_blood_glucose;
                break;
            case "blood_pressure":
                nameId = R.string.vital_type_bp;
                break;
            case "pressure_max":
                nameId = R.string.vital_type_bp_sys;
                break;
            case "pressure_min":
                nameId = R.string.vital_type_bp_dias;
                break;
            case "temperature":
                nameId = R.string.vital_type_temp;
                break;
            case "pulse":
                nameId = R.string.vital_type_hr;
                break;
            case "respiratory_rate":
                nameId = R.string.vital_type_respiration;
                break;
            case "spo2":
                nameId = R.string.vital_type_spo2;
                break;
        }
        // An unlisted type leaves the id at 0, for which getString throws
        // Resources.NotFoundException. The catch then logs and returns the raw type as the label.
        try {
            return context.getString(nameId);
        } catch (Resources.NotFoundException ex) {
            String message = "getNameLabel : resource not found for vital : " + vitalType;
            logger.errorDetailed("ACVitalMetadataHelper", ex, message, null);
            return vitalType;
        }
    }

    public static String[] unitKeys(Context context, String vitalType) {
        if (unitKeysCache == null) {
            unitKeysCache = new HashMap<>();
        }

        // Only a non-null entry counts as a hit. The cached array is returned as is, so a caller
        // that writes into it changes what later callers get.
        if (unitKeysCache.get(vitalType) != null) {
            return unitKeysCache.get(vitalType);
        }

        int optionsId = 0;
        // Systolic and diastolic share one key array. blood_pressure has no case here, so like any
        // unlisted type it keeps id 0 and ends in the catch below with an empty array.
        switch (vitalType) {
            case "height":
                optionsId = R.array.vital_units_key_height;
                break;
            case "weight":
                optionsId = R.array.vital_units_key_weight;
                break;
            case "bmi":
                optionsId = R.array.vital_units_key_bmi;
                break;
            case "blood_glucose":
                optionsId = R.array.vital_units_key_glucose;
                break;
            case "pressure_max":
            case "pressure_min":
                optionsId = R.array.vital_units_key_pressure;
                break;
            case "temperature":
                optionsId = R.array.vital_units_key_temperature;
                break;
            case "pulse":
                optionsId = R.array.vital_units_key_pulse;
                break;
            case "respiratory_rate":
                optionsId = R.array.vital_units_key_respiratory_rate;
                break;
            case "spo2":
                optionsId = R.array.vital_units_key_spo2;
                break;
        }

        try {
            String[] options = context.getResources().getStringArray(optionsId);
            // The array is stored only after a successful read, so a type whose lookup fails is
            // never cached and is logged again on every call.
            unitKeysCache.put(vitalType, options);
            return options;
        } catch (Resources.NotFoundException ex) {
            String message = "getUnitKeyOptions: resource not found for vital : " + vitalType;
            logger.errorDetailed("ACVitalMetadataHelper", ex, message, null);
            return new String[]{};
        }
    }

    /**
     * Uses the reading's own unit key, not the metadata's default unit.
     */
    public static String unitFor(Context context, ACVital vital) {
        return VitalDisplay.unitLabelFor(context, vital.getName(), vital.getUnit());
    }

    /**
     * Get unit label matching the given unit key
     *
     * @param context context
     * @param unit    The key of the wanted unit
     * @return the label corresponding to the key
     */
    public static String unitLabelFor(Context context, String vitalType, String unit) {
        // Relies on the two arrays being parallel: the label at index i belongs to the key at
        // index i, so the label array must be at least as long as the key array. Example: a unit
        // equal to keys[1] ignoring case returns labels[1].
        String[] unitKeys = unitKeys(context, vitalType);
        String[] unitLabels = unitLabels(context, vitalType);
        for (int i = 0; i < unitKeys.length; i++) {
            if (unitKeys[i].equalsIgnoreCase(unit)) return unitLabels[i];
        }
        // With no match, including an empty key array or a null unit, the unit itself is returned,
        // so an unknown key still shows as text.
        return unit;
    }

    /**
     * Get unit label options for given vital
     *
     * @param context   context
     * @param vitalType vitalType
     * @return units array
     */
    public static String[] unitLabels(Context context, String vitalType) {

        if (unitLabelsCache == null) {
            unitLabelsCache = new HashMap<>();
        }

        // A hit returns the shared cached array, as in unitKeys.
        if (unitLabelsCache.get(vitalType) != null) {
            return unitLabelsCache.get(vitalType);
        }

        int optionsId = 0;
        // Mirrors the switch in unitKeys case for case, so each type's labels come from the array
        // paired with its keys. blood_pressure and unlisted types again end in the catch with an
        // empty array.
        switch (vitalType) {
            case "height":
                optionsId = R.array.vital_units_label_height;
                break;
            case "weight":
                optionsId = R.array.vital_units_label_weight;
                break;
            case "bmi":
                optionsId = R.array.vital_units_label_bmi;
                break;
            case "blood_glucose":
                optionsId = R.array.vital_units_label_glucose;
                break;
            case "pressure_max":
            case "pressure_min":
                optionsId = R.array.vital_units_label_pressure;
                break;
            case "temperature":
                optionsId = R.array.vital_units_label_temperature;
                break;
            case "pulse":
                optionsId = R.array.vital_units_label_pulse;
                break;
            case "respiratory_rate":
                optionsId = R.array.vital_units_label_respiratory_rate;
                break;
            case "spo2":
                optionsId = R.array.vital_units_label_spo2;
                break;
        }

        try {
            String[] options = context.getResources().getStringArray(optionsId);
            // Same rule as unitKeys: only arrays that were read successfully are cached.
            unitLabelsCache.put(vitalType, options);
            return options;
        } catch (Resources.NotFoundException ex) {
            String message = "getUnitLabelOptions : resource not found for vital : " + vitalType;
            logger.errorDetailed("ACVitalMetadataHelper", ex, message, null);
            return new String[]{};
        }
    }

    public static String valueWithUnit(Context context, ACVital vital) {
        // The check is on the reading's group, not its name. Readings in the blood_pressure group
        // print their stored string value, while every other reading formats its numeric value
        // through valueFormatter; a single space then separates the value from the unit label.
        return ((vital.getGroup().equals("blood_pressure")) ?
                vital.get_stringValue() : valueFormatter.format(vital.getValue().doubleValue())) + " " + unitFor(context, vital);
    }

    public static Map<ACVitalMetadata, List<ACVital>> pairWithVitals(List<ACVitalMetadata> vitalsMeta, List<ACVital> vitals) {
        // Sorts the caller's list in place so the map keys iterate in NAMES order. Every metadata
        // entry gets a list, empty when no reading has its name. Readings keep their input order
        // within each list, and readings whose name matches no metadata are left out. Example:
        // metadata sorted as [pulse, spo2] with readings [spo2, pulse, pulse] give pulse→[2nd,
        // 3rd] and spo2→[1st].
        sortByNames(vitalsMeta);

        Map<ACVitalMetadata, List<ACVital>> result = new LinkedHashMap<>();
        for (ACVitalMetadata vitalMetadata : vitalsMeta) {
            String vitalName = vitalMetadata.getName();

            List<ACVital> tempVitalList = new ArrayList<>();
            for (ACVital vital : vitals) {
                if (vitalName.equals(vital.getName())) {
                    tempVitalList.add(vital);
                }
            }

            result.put(vitalMetadata, tempVitalList);
        }

        return result;
    }

    private static int compareByNameIndex(List<String> orderNames, ACVitalMetadata first, ACVitalMetadata second) {
        // Compares the two names' positions in the order list. A name absent from the list gets
        // indexOf -1, so it sorts before every listed name. Example: positions 2 and 5 give a
        // negative result, which puts first before second.
        return Integer.valueOf(orderNames.indexOf(first.getName())).compareTo(orderNames.indexOf(second.getName()));
    }

    public static void sortByNames(List<ACVitalMetadata> vitalsMeta) {
        // The list is sorted in place. Names with equal positions, such as two that are absent
        // from NAMES, keep their relative order because the standard List.sort is stable.
        List<String> orderedName = Arrays.asList(ACVitalMetadata.NAMES);
        vitalsMeta.sort((a, b) -> compareByNameIndex(orderedName, a, b));
    }
}
