/*
 * Maps the stored keys of wound-care records to localized labels: acuity, body location, number,
 * status, treatment status and wound type. Each category has a static map, built from string
 * resources on the first request and then reused by every later call. The localize methods look a
 * key up in that map and fall back to the key itself. The maps are LinkedHashMaps, so anything
 * iterating them sees entries in the order they were put. An instance only pairs one record with a
 * context so that its status can be localized.
 */
package app.infusion;

import android.content.Context;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundCare;

import java.util.LinkedHashMap;
import java.util.Map;

public class WoundCareDisplay {
    private ACWoundCare woundCare;
    private Context context;

    /**
     * Lazily built, process-wide label maps. Each is filled through the first context passed to
     * its getter and never rebuilt, so its labels keep that context's resource values for the life
     * of the class.
     */
    private static Map<String, String> acuityLabels;
    private static Map<String, String> locationLabels;
    private static Map<String, String> numberLabels;
    private static Map<String, String> statusLabels;
    private static Map<String, String> treatmentStatusLabels;
    private static Map<String, String> typeLabels;

    public WoundCareDisplay(Context context, ACWoundCare woundCare) {
        this.context = context;
        this.woundCare = woundCare;
    }

    public static String localizeAcuity(Context context, String acuity) {
        Map<String, String> acuityDisplayNames = getAcuityLabels(context);
        // containsKey is checked rather than relying on a null from get, so a key missing from the
        // map, including a null acuity, is returned unchanged. Example: "acute" maps to its
        // localized string, while "healing" comes back as "healing".
        return acuityDisplayNames.containsKey(acuity) ? acuityDisplayNames.get(acuity) : acuity;
    }

    public static Map<String, String> getAcuityLabels(Context context) {
        // The getter hands out the cached map itself, so any change a caller makes to it is seen
        // by every later lookup.
        if (acuityLabels == null) acuityLabels = buildAcuityLabels(context);
        return acuityLabels;
    }

    public static String localizeLocation(Context context, String locationKey) {
        Map<String, String> locations = getLocationLabels(context);
        // An unknown location key is shown as the raw key, the same fallback the other localize
        // methods use.
        return locations.containsKey(locationKey) ? locations.get(locationKey) : locationKey;
    }

    public static Map<String, String> getLocationLabels(Context context) {
        if (locationLabels == null) locationLabels = buildLocationLabels(context);
        return locationLabels;
    }

    /**
     * Number labels have no localize method; callers read this map directly, and its keys are the
     * strings "1" to "4", not integers.
     */
    public static Map<String, String> getNumberLabels(Context context) {
        if (numberLabels == null) numberLabels = buildNumberLabels(context);
        return numberLabels;
    }

    public static String localizeStatus(Context context, String status) {
        // Only "new" and "recurrent" are mapped; any other status is returned as given.
        Map<String, String> statuses = getStatusLabels(context);
        return statuses.containsKey(status) ? statuses.get(status) : status;
    }

    public static Map<String, String> getStatusLabels(Context context) {
        if (statusLabels == null) statusLabels = buildStatusLabels(context);
        return statusLabels;
    }

    public static String localizeTreatmentStatus(Context context, String treatmentStatus) {
        Map<String, String> treatmentStatuses = getTreatmentStatusLabels(context);
        // Falls back to the raw treatment status when it is neither "active" nor "complete".
        return treatmentStatuses.containsKey(treatmentStatus)
                ? treatmentStatuses.get(treatmentStatus) : treatmentStatus;
    }

    public static Map<String, String> getTreatmentStatusLabels(Context context) {
        if (treatmentStatusLabels == null) treatmentStatusLabels = buildTreatmentStatusLabels(context);
        return treatmentStatusLabels;
    }

    public ACWoundCare getWoundCare() {
        return woundCare;
    }

    public static String localizeType(Context context, String type) {
        Map<String, String> types = getTypeLabels(context);
        // An unmatched type key, including a misspelled one, is returned as given.
        return types.containsKey(type) ? types.get(type) : type;
    }

    public static Map<String, String> getTypeLabels(Context context) {
        if (typeLabels == null) typeLabels = buildTypeLabels(context);
        return typeLabels;
    }

    private static Map<String, String> buildAcuityLabels(Context context) {
        // The put order decides the iteration order, because LinkedHashMap keeps insertion order;
        // "unknown" is placed last.
        Map<String, String> acuities = new LinkedHashMap<>();
        acuities.put("acute", context.getString(R.string.wound_care_acuity_acute));
        acuities.put("chronic", context.getString(R.string.wound_care_acuity_chronic));
        acuities.put("maintenance", context.getString(R.string.wound_care_acuity_maintenance));
        acuities.put("slow_healing", context.getString(R.string.wound_care_acuity_slow_healing));
        acuities.put("unknown", context.getString(R.string.wound_care_acuity_unknown));
        return acuities;
    }

    private static Map<String, String> buildLocationLabels(Context context) {
        Map<String, String> locations = new LinkedHashMap<>();
        // Keys follow an area plus side pattern with rt, lt, rt_lt and mid_line variants.
        // Iteration follows the order the entries are written here, so moving a put line changes
        // where that entry appears.
        locations.put("abdomen_rt", context.getString(R.string.wound_care_location_abdomen_rt));
        locations.put("abdomen_lt", context.getString(R.string.wound_care_location_abdomen_lt));
        locations.put("abdomen_rt_lt", context.getString(R.string.wound_care_location_abdomen_rt_lt));
        locations.put("abdomen_mid_line",
                context.getString(R.string.wound_care_location_abdomen_mid_line));
        locations.put("arm_shoulder_rt",
                context.getString(R.string.wound_care_location_arm_shoulder_rt));
        locations.put("arm_shoulder_lt",
                context.getString(R.string.wound_care_location_arm_shoulder_lt));
        locations.put("back_rt", context.getString(R.string.wound_care_location_back_rt));
        locations.put("back_lt", context.getString(R.string.wound_care_location_back_lt));
        locations.put("back_rt_lt", context.getString(R.string.wound_care_location_back_rt_lt));
        locations.put("back_mid_line", context.getString(R.string.wound_care_location_back_mid_line));
        locations.put("buttocks_rt", context.getString(R.string.wound_care_location_buttocks_rt));
        locations.put("buttocks_lt", context.getString(R.string.wound_care_location_buttocks_lt));
        locations.put("buttocks_rt_lt", context.getString(R.string.wound_care_location_buttocks_rt_lt));
        locations.put("chest_rt", context.getString(R.string.wound_care_location_chest_rt));
        locations.put("chest_lt", context.getString(R.string.wound_care_location_chest_lt));
        locations.put("chest_rt_lt", context.getString(R.string.wound_care_location_chest_rt_lt));
        locations.put("chest_mid_line", context.getString(R.string.wound_care_location_chest_mid_line));
        locations.put("hand_rt", context.getString(R.string.wound_care_location_hand_rt));
        locations.put("hand_lt", context.getString(R.string.wound_care_location_hand_lt));
        locations.put("head_neck_rt", context.getString(R.string.wound_care_location_head_neck_rt));
        locations.put("head_neck_lt", context.getString(R.string.wound_care_location_head_neck_lt));
        locations.put("head_neck_rt_lt",
                context.getString(R.string.wound_care_location_head_neck_rt_lt));
        locations.put("head_neck_mid_line",
                context.getString(R.string.wound_care_location_head_neck_mid_line));
        locations.put("foot_rt", context.getString(R.string.wound_care_location_foot_rt));
        locations.put("foot_lt", context.getString(R.string.wound_care_location_foot_lt));
        locations.put("heel_rt", context.getString(R.string.wound_care_location_heel_rt));
        locations.put("heel_lt", context.getString(R.string.wound_care_location_heel_lt));
        locations.put("hip_trochanter_rt",
                context.getString(R.string.wound_care_location_hip_trochanter_rt));
        locations.put("hip_trochanter_lt",
                context.getString(R.string.wound_care_location_hip_trochanter_lt));
        locations.put("knee_ankle_rt", context.getString(R.string.wound_care_location_knee_ankle_rt));
        locations.put("knee_ankle_lt", context.getString(R.string.wound_care_location_knee_ankle_lt));
        locations.put("hip_knee_rt", context.getString(R.string.wound_care_location_hip_knee_rt));
        locations.put("hip_knee_lt", context.getString(R.string.wound_care_location_hip_knee_lt));
        locations.put("hip_ankle_lt", context.getString(R.string.wound_care_location_hip_ankle_lt));
        locations.put("hip_ankle_rt", context.getString(R.string.wound_care_location_hip_ankle_rt));
        locations.put("ischium_rt", context.getString(R.string.wound_care_location_ischium_rt));
        locations.put("ischium_lt", context.getString(R.string.wound_care_location_ischium_lt));
        locations.put("perineum", context.getString(R.string.wound_care_location_perineum));
        locations.put("sacrum_coccyx", context.getString(R.string.wound_care_location_sacrum_coccyx));
        locations.put("toes_rt", context.getString(R.string.wound_care_location_toes_rt));
        locations.put("toes_lt", context.getString(R.string.wound_care_location_toes_lt));
        // Uses the general R.string.other label, the same one the type map uses for its "other"
        // key.
        locations.put("other", context.getString(R.string.other));
        return locations;
    }

    private static Map<String, String> buildNumberLabels(Context context) {
        Map<String, String> options = new LinkedHashMap<>();
        options.put("1", context.getString(R.string.number_1));
        options.put("2", context.getString(R.string.number_2));
        options.put("3", context.getString(R.string.number_3));
        options.put("4", context.getString(R.string.number_4));
        return options;
    }

    private static Map<String, String> buildStatusLabels(Context context) {
        Map<String, String> statuses = new LinkedHashMap<>();
        statuses.put("new", context.getString(R.string.wound_care_status_new));
        statuses.put("recurrent", context.getString(R.string.wound_care_status_recurrent));
        return statuses;
    }

    private static Map<String, String> buildTreatmentStatusLabels(Context context) {
        Map<String, String> treatmentStatuses = new LinkedHashMap<>();
        // "active" takes the generic status string, while "complete" has its own wound-care
        // string.
        treatmentStatuses.put("active", context.getString(R.string.status_active));
        treatmentStatuses.put("complete", context.getString(R.string.wound_care_treatment_status_complete));
        return treatmentStatuses;
    }

    private static Map<String, String> buildTypeLabels(Context context) {
        Map<String, String> types = new LinkedHashMap<>();
        // Keys must match the values records carry exactly, since localizeType compares them as
        // written; a key that does not match is shown raw.
        types.put("surgical_open", context.getString(R.string.wound_care_type_surgical_open));
        types.put("surgical_closed", context.getString(R.string.wound_care_type_surgical_closed));
        types.put("pilonidal_sinus", context.getString(R.string.wound_care_type_pilonidal_sinus));
        types.put("trauma", context.getString(R.string.wound_care_type_trauma));
        types.put("burn", context.getString(R.string.wound_care_type_burn));
        types.put("skin_tear", context.getString(R.string.wound_care_type_skin_tear));
        types.put("malignant", context.getString(R.string.wound_care_type_malignant));
        types.put("inflammatory_vasculitis",
                context.getString(R.string.wound_care_type_inflammatory_vasculitis));
        types.put("lymphedema", context.getString(R.string.wound_care_type_lymphedema));
        types.put("undiagnosed", context.getString(R.string.wound_care_type_undiagnosed));
        types.put("venous_leg_ulcer", context.getString(R.string.wound_care_type_venous_leg_ulcer));
        types.put("diabetic_foot_ulcer",
                context.getString(R.string.wound_care_type_diabetic_foot_ulcer));
        types.put("pressure_ulcer", context.getString(R.string.wound_care_type_pressure_ulcer));
        types.put("pressure_ulcer_unstageable",
                context.getString(R.string.wound_care_type_pressure_ulcer_unstageable));
        types.put("arterial_ulcer", context.getString(R.string.wound_care_type_arterial_ulcer));
        types.put("mixed_ulcer", context.getString(R.string.wound_care_type_mixed_ulcer));
        types.put("calciphylaxis", context.getString(R.string.wound_care_type_calciphylaxis));
        types.put("tumour", context.getString(R.string.wound_care_type_tumour));
        types.put("nectrotic_gangrenous",
                context.getString(R.string.wound_care_type_nectrotic_gangrenous));
        types.put("fistula", context.getString(R.string.wound_care_type_fistula));
        types.put("abscess", context.getString(R.string.wound_care_type_abscess));
        types.put("pyoderma_gangrenosum",
                context.getString(R.string.wound_care_type_pyoderma_gangrenosum));
        types.put("neuropathic", context.getString(R.string.wound_care_type_neuropathic));
        // "other" stays last in put order, after all the specific types.
        types.put("other", context.getString(R.string.other));
        return types;
    }

    /**
     * Reads the held record's status on each call, so a later change to that record shows here. A
     * status outside the status map is shown as stored.
     */
    public String getLocalizedStatus() {
        return localizeStatus(context, woundCare.getStatus());
    }
}
