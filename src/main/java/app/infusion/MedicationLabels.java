/*
 * Turns the coded strings stored on a medication record into display text from the app's string
 * resources, and builds a few derived texts. Ten lookup tables (route, status, time,
 * administered-by, delivery mode, discrepancy code and status, dosage type, information source and
 * medication type) each map a stored code to a localized label. Each table is built on its first
 * request through its get...Map method and then kept in a static field that every caller shares.
 * Each get...Label method looks a code up and passes the result through valueOrFallback, so an
 * unknown code shows as itself and a null code shows as "--". Instances pair one Context with one
 * ACMedication and send each coded field of that medication to the matching static label method.
 */
package app.infusion;

import android.content.Context;

import app.datetime.LocalizedDateFormatter;
import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedication;
import com.draderen.core.util.StringUtils2;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds two kinds of API. The static methods need only a Context and a raw code. The instance
 * methods read their codes from the wrapped medication.
 */
public class MedicationLabels {

    /* Medication - Label Maps */
    private static Map<String, String> routeMap;
    /**
     * Declared as LinkedHashMap rather than Map, so getStatusMap hands callers a type whose
     * iteration order is the build order: active, on_hold, completed, discontinued.
     */
    private static LinkedHashMap<String, String> statusMap;
    private static Map<String, String> timeMap;
    private static Map<String, String> administeredByMap;
    private static Map<String, String> deliveryModeMap;
    private static Map<String, String> discrepancyCodeMap;
    private static Map<String, String> discrepancyStatusMap;
    private static Map<String, String> dosageTypeMap;
    private static Map<String, String> informationSourceMap;
    /**
     * Every cache field above starts null and is filled once by its getter. After that it stays
     * set for the life of the loaded class, so the labels keep the resources of whichever Context
     * first triggered the build.
     */
    private static Map<String, String> medicationTypeMap;


    /**
     * Used for the string lookups behind self-administration, not-administered-yet and the
     * last-administered format. It is also passed to the static label methods.
     */
    private Context context;
    /**
     * The record every instance method reads from. The getter at the bottom hands back this same
     * reference.
     */
    private ACMedication medication;

    /**
     * Stores both arguments without checks. Every instance method reads the medication when it is
     * called, so later changes to the record show up in later texts.
     */
    public MedicationLabels(Context context, ACMedication medication) {
        this.context = context;
        this.medication = medication;
    }

    /* ---------------------------------------------------------------------- */
    /* STATIC                                                                 */
    /* ---------------------------------------------------------------------- */

    /* Create labels from values */
    public static String getRouteLabel(Context context, String routeValue) {
        // Builds or reuses the shared route table. The code is then looked up by exact,
        // case-sensitive key.
        Map<String, String> routes = getRouteMap(context);
        String route = routes.get(routeValue);
        return valueOrFallback(route, routeValue);
    }

    /**
     * Returns the cached map itself, not a copy, so a caller that changes it changes every later
     * route label. Note that the Context argument matters only on the first call, when the map is
     * still null.
     */
    public static Map<String, String> getRouteMap(Context context) {
        // This null check is the only guard, so the first call builds the table and every later
        // call skips the build.
        if (routeMap == null) {
            routeMap = buildRouteMap(context);
        }
        return routeMap;
    }

    /**
     * Same lookup-and-fallback path as the route label, using the status table. For example,
     * "on_hold" gives the on-hold status string, and an unlisted code such as "paused" comes back
     * unchanged.
     */
    public static String getStatusLabel(Context context, String statusValue) {
        Map<String, String> statusList = getStatusMap(context);
        String status = statusList.get(statusValue);
        return valueOrFallback(status, statusValue);
    }

    /**
     * Lazily builds the status table once and returns the shared LinkedHashMap instance.
     */
    public static LinkedHashMap<String, String> getStatusMap(Context context) {
        if (statusMap == null) {
            statusMap = buildStatusMap(context);
        }
        return statusMap;
    }

    /**
     * Resolves one time-instruction code. joinTimeLabels and the instance timeLabel both route
     * through here.
     */
    public static String getTimeLabel(Context context, String timeValue) {
        Map<String, String> timeList = getTimeMap(context);
        String time = timeList.get(timeValue);
        return valueOrFallback(time, timeValue);
    }

    /**
     * Lazily builds the time table once. Later calls return the same map whatever Context they
     * pass.
     */
    public static Map<String, String> getTimeMap(Context context) {
        if (timeMap == null) {
            timeMap = buildTimeMap(context);
        }
        return timeMap;
    }

    /* Build the map for the specified data */
    private static Map<String, String> buildAdministeredByMap(Context context) {
        // A LinkedHashMap is used here, as in every builder below, so iterating a table yields
        // codes in the order they are put. This table holds only the two codes compared against in
        // isAdministeredByAssisted and its callers.
        Map<String, String> adminByMap = new LinkedHashMap<String, String>();
        adminByMap.put("assisted", context.getString(R.string.assisted));
        adminByMap.put("not_assisted", context.getString(R.string.not_assisted));
        return adminByMap;
    }

    /**
     * Nine delivery-mode codes, starting with "none". Each code is paired with its own string
     * resource, and the order of the put calls is the order callers see when iterating.
     */
    private static Map<String, String> buildDeliveryModeMap(Context context) {
        Map<String, String> deliveryModeMap = new LinkedHashMap<String, String>();
        deliveryModeMap.put("none", context.getString(R.string.medication_delivery_mode_none));
        deliveryModeMap.put("ambulatory_pump_continuous", context.getString(R.string.medication_delivery_mode_amb_pump_continuous));
        deliveryModeMap.put("ambulatory_pump_intermittent", context.getString(R.string.medication_delivery_mode_amb_pump_intermittent));
        deliveryModeMap.put("ambulatory_pump_pca", context.getString(R.string.medication_delivery_mode_amb_pump_pca));
        deliveryModeMap.put("ambulatory_pump_taper", context.getString(R.string.medication_delivery_mode_amb_pump_taper));
        deliveryModeMap.put("ambulatory_pump_other", context.getString(R.string.medication_delivery_mode_amb_pump_other));
        deliveryModeMap.put("iv_pump", context.getString(R.string.medication_delivery_mode_iv_pump));
        deliveryModeMap.put("iv_push", context.getString(R.string.medication_delivery_mode_iv_push));
        deliveryModeMap.put("gravity", context.getString(R.string.medication_delivery_mode_gravity));
        return deliveryModeMap;
    }

    /**
     * Thirteen discrepancy codes, beginning with "none" and ending with "other". Keys are the
     * stored codes, so renaming a key breaks the lookup for records that still hold the old code.
     */
    private static Map<String, String> buildDiscrepancyCodeMap(Context context) {
        Map<String, String> discrepancyMap = new LinkedHashMap<String, String>();
        discrepancyMap.put("none", context.getString(R.string.medication_discrepancy_code_none));
        discrepancyMap.put("dose_different", context.getString(R.string.medication_discrepancy_code_dose_different));
        discrepancyMap.put("route_different", context.getString(R.string.medication_discrepancy_code_route_difference));
        discrepancyMap.put("frequency_different", context.getString(R.string.medication_discrepancy_code_frequency_difference));
        discrepancyMap.put("medication_not_currently_prescribed", context.getString(R.string.medication_discrepancy_code_not_prescribed));
        discrepancyMap.put("client_no_longer_taking_medication", context.getString(R.string.medication_discrepancy_code_not_taking_medication));
        discrepancyMap.put("otc_not_taken_as_prescribed", context.getString(R.string.medication_discrepancy_code_otc_not_taken_as_prescribed));
        discrepancyMap.put("allergy_to_prescribed_medication", context.getString(R.string.medication_discrepancy_code_allergy));
        discrepancyMap.put("duplicate_of_medication", context.getString(R.string.medication_discrepancy_code_duplicate_medication));
        discrepancyMap.put("drug_interaction", context.getString(R.string.medication_discrepancy_code_drug_interaction));
        discrepancyMap.put("formulation_incorrect_or_omitted", context.getString(R.string.medication_discrepancy_code_formula_incorrect));
        discrepancyMap.put("expired_medication", context.getString(R.string.medication_discrepancy_code_expired_medication));
        discrepancyMap.put("other", context.getString(R.string.medication_discrepancy_code_other));
        return discrepancyMap;
    }

    /**
     * Four codes map to shared strings, not discrepancy-specific ones. "continue" uses the
     * continue action text and "hold" uses the on-hold text. "discharge" uses the same
     * discontinued string that the status table uses for "discontinued".
     */
    private static Map<String, String> buildDiscrepancyStatusMap(Context context) {
        Map<String, String> discrepancyMap = new LinkedHashMap<String, String>();
        discrepancyMap.put("none", context.getString(R.string.medication_discrepancy_status_none));
        discrepancyMap.put("continue", context.getString(R.string.action_continue));
        discrepancyMap.put("hold", context.getString(R.string.on_hold));
        discrepancyMap.put("discharge", context.getString(R.string.discontinued));
        return discrepancyMap;
    }

    /**
     * Keys are matched exactly, so codes that differ only in case get separate entries and
     * separate labels. The last entry, "other", reuses the generic other string that the
     * information-source and medication-type tables also use.
     */
    private static Map<String, String> buildDosageTypeMap(Context context) {
        Map<String, String> dosageTypeMap = new LinkedHashMap<String, String>();
        dosageTypeMap.put("li", context.getString(R.string.medication_dosage_type_li));
        dosageTypeMap.put("meq", context.getString(R.string.medication_dosage_type_meq));
        dosageTypeMap.put("sol", context.getString(R.string.medication_dosage_type_sol));
        dosageTypeMap.put("ung", context.getString(R.string.medication_dosage_type_ung));
        dosageTypeMap.put("cap", context.getString(R.string.medication_dosage_type_cap));
        dosageTypeMap.put("international_units", context.getString(R.string.medication_dosage_type_intl_units));
        dosageTypeMap.put("millions_of_units", context.getString(R.string.medication_dosage_type_mill_units));
        dosageTypeMap.put("mcg", context.getString(R.string.medication_dosage_type_mcg));
        dosageTypeMap.put("mg", context.getString(R.string.medication_dosage_type_mg));
        dosageTypeMap.put("g", context.getString(R.string.medication_dosage_type_g));
        // A distinct key from the lowercase "g" above: Map lookup is case-sensitive, so "G" never
        // resolves to the "g" label or the other way round.
        dosageTypeMap.put("G", context.getString(R.string.medication_dosage_type_G));
        dosageTypeMap.put("gm", context.getString(R.string.medication_dosage_type_gm));
        dosageTypeMap.put("ml", context.getString(R.string.medication_dosage_type_ml));
        dosageTypeMap.put("units", context.getString(R.string.medication_dosage_type_units));
        dosageTypeMap.put("gtt", context.getString(R.string.medication_dosage_type_gtt));
        dosageTypeMap.put("tab", context.getString(R.string.medication_dosage_type_tab));
        dosageTypeMap.put("oz", context.getString(R.string.medication_dosage_type_oz));
        dosageTypeMap.put("fl_oz", context.getString(R.string.medication_dosage_type_fl_oz));
        dosageTypeMap.put("tsp", context.getString(R.string.medication_dosage_type_tsp));
        dosageTypeMap.put("tbsp", context.getString(R.string.medication_dosage_type_tbsp));
        dosageTypeMap.put("gal", context.getString(R.string.medication_dosage_type_gal));
        dosageTypeMap.put("pt", context.getString(R.string.medication_dosage_type_pt));
        dosageTypeMap.put("ml/hr", context.getString(R.string.medication_dosage_type_ml_hr));
        dosageTypeMap.put("other", context.getString(R.string.other));
        return dosageTypeMap;
    }

    /**
     * Ten information-source codes. Only the final "other" shares its string with other tables.
     */
    private static Map<String, String> buildInformationSourceMap(Context context) {
        Map<String, String> infSourceMap = new LinkedHashMap<String, String>();
        infSourceMap.put("client", context.getString(R.string.medication_information_source_client));
        infSourceMap.put("family_caregiver", context.getString(R.string.medication_information_source_family_caregiver));
        infSourceMap.put("rx_vials", context.getString(R.string.medication_information_source_rx_vials));
        infSourceMap.put("blister_packs", context.getString(R.string.medication_information_source_blister_packs));
        infSourceMap.put("physician_rx", context.getString(R.string.medication_information_source_physician_rx));
        infSourceMap.put("physician_samples", context.getString(R.string.medication_information_source_physician_samples));
        infSourceMap.put("pharmacist_list", context.getString(R.string.medication_information_source_pharmacist_list));
        infSourceMap.put("referral_source", context.getString(R.string.medication_information_source_referral_source));
        infSourceMap.put("staff_nurse", context.getString(R.string.medication_information_source_staff_nurse));
        infSourceMap.put("other", context.getString(R.string.other));
        return infSourceMap;
    }

    /**
     * Twelve medication-type codes. "physician_samples" also appears as a key in the
     * information-source table, but the two tables are separate, so the same code gets a different
     * label in each.
     */
    private static Map<String, String> buildMedicationTypeMap(Context context) {
        Map<String, String> medTypeMap = new LinkedHashMap<String, String>();
        medTypeMap.put("prescriptions", context.getString(R.string.medication_type_prescriptions));
        medTypeMap.put("over_the_counter", context.getString(R.string.medication_type_over_the_counter));
        medTypeMap.put("supplements", context.getString(R.string.medication_type_supplements));
        medTypeMap.put("herbals", context.getString(R.string.medication_type_herbals));
        medTypeMap.put("patches", context.getString(R.string.medication_type_patches));
        medTypeMap.put("inhalers", context.getString(R.string.medication_type_inhalers));
        medTypeMap.put("eye_drops", context.getString(R.string.medication_type_eye_drops));
        medTypeMap.put("ointments", context.getString(R.string.medication_type_ointments));
        medTypeMap.put("physician_samples", context.getString(R.string.medication_type_physician_samples));
        medTypeMap.put("chelation", context.getString(R.string.medication_type_chelation));
        medTypeMap.put("nutriceuticals", context.getString(R.string.medication_type_nutriceuticals));
        medTypeMap.put("other", context.getString(R.string.other));
        return medTypeMap;
    }

    /**
     * Thirty-three route codes. Keys are used exactly as stored, including their spelling, so
     * changing a key here unlinks records that hold the old text.
     */
    private static Map<String, String> buildRouteMap(Context context) {
        Map<String, String> routes = new LinkedHashMap<String, String>();
        routes.put("ad_right_ear", context.getString(R.string.medication_route_ad));
        routes.put("as_left_ear", context.getString(R.string.medication_route_as));
        routes.put("au_both_ears", context.getString(R.string.medication_route_au_both));
        routes.put("au_ear", context.getString(R.string.medication_route_au));
        routes.put("bu_buccal", context.getString(R.string.medication_route_bu));
        routes.put("ep_epidural", context.getString(R.string.medication_route_ep));
        routes.put("ex_external", context.getString(R.string.medication_route_ex));
        routes.put("eye_both", context.getString(R.string.medication_route_eye_both));
        routes.put("eye_left", context.getString(R.string.medication_route_eye_left));
        routes.put("eye_right", context.getString(R.string.medication_route_eye_right));
        routes.put("g_j_tube", context.getString(R.string.medication_route_g_j_tube));
        routes.put("g_gastronomy_tube", context.getString(R.string.medication_route_gastronomy_tube));
        routes.put("id_intradermal", context.getString(R.string.medication_route_id));
        routes.put("im_intramuscular", context.getString(R.string.medication_route_im));
        routes.put("in_inhalation", context.getString(R.string.medication_route_in));
        routes.put("ip_intra_peritoneal", context.getString(R.string.medication_route_ip));
        routes.put("it_intrathecal", context.getString(R.string.medication_route_it));
        routes.put("iv_intraveneous", context.getString(R.string.medication_route_iv));
        routes.put("jejunostomy_tube", context.getString(R.string.medication_route_jejunostomy_tube));
        routes.put("na_nasal", context.getString(R.string.medication_route_na));
        routes.put("ngt_nasal_gastric", context.getString(R.string.medication_route_ngt));
        routes.put("nj_nasojejunal_tube", context.getString(R.string.medication_route_nj));
        routes.put("op_ophthalmic", context.getString(R.string.medication_route_op));
        routes.put("ot_optic", context.getString(R.string.medication_route_ot));
        routes.put("po_oral", context.getString(R.string.medication_route_po));
        routes.put("reg_percutaneous_end_gastro_tube", context.getString(R.string.medication_route_peg));
        routes.put("re_rectal", context.getString(R.string.medication_route_re));
        routes.put("sl_sublingual", context.getString(R.string.medication_route_sl));
        routes.put("sq_subcutaneous", context.getString(R.string.medication_route_sq));
        routes.put("topical", context.getString(R.string.medication_route_topical));
        routes.put("transdermal", context.getString(R.string.medication_route_transdermal));
        routes.put("ur_urethral", context.getString(R.string.medication_route_ur));
        routes.put("v_vaginal", context.getString(R.string.medication_route_v));
        return routes;
    }

    /**
     * Builds the four status codes in display order. The "discontinued" entry shares its string
     * with the discrepancy-status "discharge" entry.
     */
    private static LinkedHashMap<String, String> buildStatusMap(Context context) {
        LinkedHashMap<String, String> statuses = new LinkedHashMap<String, String>();
        statuses.put("active", context.getString(R.string.status_active));
        statuses.put("on_hold", context.getString(R.string.medication_status_on_hold));
        statuses.put("completed", context.getString(R.string.medication_status_completed));
        statuses.put("discontinued", context.getString(R.string.discontinued));
        return statuses;
    }

    /**
     * Nineteen time-instruction codes. A medication can carry several of them; joinTimeLabels
     * resolves each through this table.
     */
    private static Map<String, String> buildTimeMap(Context context) {
        Map<String, String> times = new LinkedHashMap<String, String>();
        times.put("daily", context.getString(R.string.medication_time_daily));
        times.put("qam_once_a_day_am", context.getString(R.string.medication_time_one_daily_am));
        times.put("qhs_once_a_day_bedtime", context.getString(R.string.medication_time_one_daily_bedtime));
        times.put("bid_twice_a_day", context.getString(R.string.medication_time_two_daily));
        times.put("tid_three_times_a_day", context.getString(R.string.medication_time_three_daily));
        times.put("qid_four_times_a_day", context.getString(R.string.medication_time_four_daily));
        times.put("ac_before_meals", context.getString(R.string.medication_time_before_meals));
        times.put("pc_after_meals", context.getString(R.string.medication_time_after_meals));
        times.put("q1h", context.getString(R.string.medication_time_q1h));
        times.put("q2h", context.getString(R.string.medication_time_q2h));
        times.put("q3h", context.getString(R.string.medication_time_q3h));
        times.put("q4h", context.getString(R.string.medication_time_q4h));
        times.put("q6h", context.getString(R.string.medication_time_q6h));
        times.put("q8h", context.getString(R.string.medication_time_q8h));
        times.put("q12h", context.getString(R.string.medication_time_q12h));
        times.put("q24h", context.getString(R.string.medication_time_q24h));
        times.put("q72h", context.getString(R.string.medication_time_q72h));
        times.put("prn_as_required", context.getString(R.string.medication_time_as_required));
        times.put("other_use_note", context.getString(R.string.medication_time_other));
        return times;
    }




    /*  Labels from values */
    public static String getAdministeredByLabel(Context context, String administeredByValue) {
        // Lookup against the two-entry table. A code other than "assisted" or "not_assisted" is
        // returned unchanged, and null becomes "--".
        Map<String, String> adminByList = getAdministeredByMap(context);
        String adminBy = adminByList.get(administeredByValue);
        return valueOrFallback(adminBy, administeredByValue);
    }

    /**
     * Lazily builds the administered-by table once and returns the shared instance.
     */
    public static Map<String, String> getAdministeredByMap(Context context) {
        if (administeredByMap == null) {
            administeredByMap = buildAdministeredByMap(context);
        }
        return administeredByMap;
    }

    /**
     * Resolves a delivery-mode code, falling back to the code itself or "--" when the code is
     * null.
     */
    public static String getDeliveryModeLabel(Context context, String deliveryLabelValue) {
        Map<String, String> deliveryModes = getDeliveryModeMap(context);
        String deliveryMode = deliveryModes.get(deliveryLabelValue);
        return valueOrFallback(deliveryMode, deliveryLabelValue);
    }

    public static Map<String, String> getDeliveryModeMap(Context context) {
        if (deliveryModeMap == null) {
            deliveryModeMap = buildDeliveryModeMap(context);
        }
        return deliveryModeMap;
    }

    /**
     * Despite the general name, this looks codes up in the discrepancy code table only. Status
     * codes go through getDiscrepancyStatusLabel.
     */
    public static String getDiscrepancyLabel(Context context, String discrepancyLabelValue) {
        Map<String, String> discrepancyList = getDiscrepancyCodeMap(context);
        String discrepancyCode = discrepancyList.get(discrepancyLabelValue);
        return valueOrFallback(discrepancyCode, discrepancyLabelValue);
    }

    public static Map<String, String> getDiscrepancyCodeMap(Context context) {
        if (discrepancyCodeMap == null) {
            discrepancyCodeMap = buildDiscrepancyCodeMap(context);
        }
        return discrepancyCodeMap;
    }

    /**
     * Uses the four-entry status table. For example, "hold" gives the on-hold string, while "none"
     * gives the discrepancy-specific none string.
     */
    public static String getDiscrepancyStatusLabel(Context context, String discrepancyLabelValue) {
        Map<String, String> discreparnceyList = getDiscrepancyStatusMap(context);
        String discrepancyStatus = discreparnceyList.get(discrepancyLabelValue);
        return valueOrFallback(discrepancyStatus, discrepancyLabelValue);
    }

    public static Map<String, String> getDiscrepancyStatusMap(Context context) {
        if (discrepancyStatusMap == null) {
            discrepancyStatusMap = buildDiscrepancyStatusMap(context);
        }
        return discrepancyStatusMap;
    }



    /**
     * Shared last step of every label method. It returns the looked-up label if present, otherwise
     * the raw code, otherwise "--". For example, ("Oral", "po_oral") gives "Oral", (null, "xyz")
     * gives "xyz", and (null, null) gives "--".
     */
    private static String valueOrFallback(String value, String fallback) {
        // A missing label and a missing code both arrive here as null, because
        // LinkedHashMap.get(null) returns null when no null key was put.
        if (value == null) {
            if (fallback != null) {
                value = fallback;
            } else {
                // Placeholder text shown when there is neither a label nor a code, so callers
                // never receive null from a label method.
                value = "--";
            }
        }
        return value;
    }

    /**
     * Resolves a dosage-type code. The parameter carries the stored code, not a label, and is also
     * the fallback text.
     */
    public static String getDosageTypeLabel(Context context, String dosageTypeLabel) {
        Map<String, String> dosageTypeList = MedicationLabels.getDosageTypeMap(context);
        String dosageType = dosageTypeList.get(dosageTypeLabel);
        return valueOrFallback(dosageType, dosageTypeLabel);
    }

    /**
     * Lazily builds the dosage-type table once. Later calls reuse it whatever Context they pass.
     */
    public static Map<String, String> getDosageTypeMap(Context context) {
        if (dosageTypeMap == null) {
            dosageTypeMap = buildDosageTypeMap(context);
        }
        return dosageTypeMap;
    }

    /**
     * Resolves an information-source code with the usual code-or-"--" fallback.
     */
    public static String getInformationSourceLabel(Context context, String infoSourceLabel) {
        Map<String, String> infoSrcList = getInformationSourceMap(context);
        String infoSrc = infoSrcList.get(infoSourceLabel);
        return valueOrFallback(infoSrc, infoSourceLabel);
    }

    /**
     * Lazily builds the information-source table once and returns the shared instance.
     */
    public static Map<String, String> getInformationSourceMap(Context context) {
        if (informationSourceMap == null) {
            informationSourceMap = buildInformationSourceMap(context);
        }
        return informationSourceMap;
    }

    /**
     * Resolves a medication-type code with the usual code-or-"--" fallback.
     */
    public static String getMedicationTypeLabel(Context context, String medicationTypeLabel) {
        Map<String, String> medTypeMap = getMedicationTypeMap(context);
        String medType = medTypeMap.get(medicationTypeLabel);
        return valueOrFallback(medType, medicationTypeLabel);
    }

    /**
     * Lazily builds the medication-type table once and returns the shared instance.
     */
    public static Map<String, String> getMedicationTypeMap(Context context) {
        if (medicationTypeMap == null) {
            medicationTypeMap = buildMedicationTypeMap(context);
        }
        return medicationTypeMap;
    }


    /* ---------------------------------------------------------------------- */
    /* INSTANCE                                                               */
    /* ---------------------------------------------------------------------- */
    public String routeText() {
        // The stored route code is read at call time and resolved through the shared route table.
        return MedicationLabels.getRouteLabel(context, medication.getRoute());
    }

    /**
     * Resolves the stored status code. An unknown status shows as its raw code.
     */
    public String statusText() {
        return MedicationLabels.getStatusLabel(context, medication.getStatus());
    }

    public String medicationSummary() {
        // Joins name, dose and the dosage-type label. For example, name "Aspirin", dose "81" and
        // dosage type "mg" give "Aspirin (81 " + the mg label + ")". Only the dosage type goes
        // through a lookup, so only it gets the code-or-"--" fallback.
        return medication.getMedication() + " (" + medication.getDose() + " " + dosageTypeText() + ")";
    }

    /**
     * Instance shortcut that resolves any time code with this object's Context, not necessarily
     * one stored on the medication.
     */
    public String timeLabel(String timeValue) {
        return getTimeLabel(context, timeValue);
    }

    public String joinTimeLabels(String separator) {
        String result = "";
        // Each stored time code is resolved in list order and handed to StringUtils2.appendPart
        // with the separator. With no time instructions the loop does not run and the result is
        // the empty string.
        for (String timeValue : medication.getTimeInstructions()) {
            result = StringUtils2.appendPart(result, getTimeLabel(context, timeValue), separator);
        }
        return result;
    }


    /**
     * Compares with the literal on the left, so a null administered-by value simply counts as not
     * assisted. Both last-administered methods depend on this.
     */
    public boolean isAdministeredByAssisted() {
        return("assisted".equals(medication.getAdministeredBy()));
    }
    /**
     * Resolves the stored administered-by code. Null shows as "--", unlike
     * isAdministeredByAssisted, which treats null as false.
     */
    public String administeredByText() {
        return getAdministeredByLabel(context, medication.getAdministeredBy());
    }

    /**
     * Keeps null as null rather than producing "null" or "--". Otherwise it converts the count to
     * decimal text, so 3 becomes "3".
     */
    public String countAdministeredTodayText() {
        return (medication.getCountAdministeredToday() == null)? null : String.valueOf(medication.getCountAdministeredToday());
    }

    /**
     * Resolves the stored delivery-mode code through the shared table.
     */
    public String deliveryModeText(){
        return MedicationLabels.getDeliveryModeLabel(context, medication.getDeliveryMode());
    }



    /**
     * Resolves the stored discrepancy code through the discrepancy code table.
     */
    public String discrepancyText() {
        return MedicationLabels.getDiscrepancyLabel(context, medication.getDiscrepancy());
    }

    /**
     * Resolves the stored discrepancy status through the discrepancy status table.
     */
    public String discrepancyStatusText() {
        return MedicationLabels.getDiscrepancyStatusLabel(context, medication.getDiscrepancyStatus());
    }

    /**
     * Also used by medicationSummary. Changing the fallback here changes the summary text as well.
     */
    public String dosageTypeText() {
        return getDosageTypeLabel(context, medication.getDosageType());
    }

    /**
     * Resolves the stored information-source code through the shared table.
     */
    public String informationSourceText() {
        return getInformationSourceLabel(context, medication.getInformationSource());
    }

    /**
     * The order of checks matters. A medication that is not assisted, including one with a null
     * administered-by value, always shows the self-administration text, even if it has a
     * last-administered date.
     */
    public String lastAdministeredText() {
        if (!isAdministeredByAssisted()) {
            return context.getString(R.string.self_administration);
        }
        // Reached only for assisted medications. A null date here means no administration has been
        // recorded.
        Date lastAdministered = medication.getLastAdministeredDate();
        if (lastAdministered == null) {
            return context.getString(R.string.not_administered_yet);
        }
        // The resource format string receives the localized date-time as its single argument.
        return String.format(context.getString(R.string.format_last_administered), LocalizedDateFormatter.formatDateTime(lastAdministered));
    }
    /**
     * Same checks and order as lastAdministeredText. The difference is that when a date exists, it
     * returns the bare formatted date without the surrounding format string.
     */
    public String lastAdministeredDateText(){
        if (!isAdministeredByAssisted()) {
            return context.getString(R.string.self_administration);
        }
        Date lastAdministered = medication.getLastAdministeredDate();
        if (lastAdministered == null) {
            return context.getString(R.string.not_administered_yet);
        }
        // Only the date formatting applies here; none of the last-administered wording is added.
        return LocalizedDateFormatter.formatDateTime(lastAdministered);
    }
    /**
     * Returns the wrapped record itself, the same object the text methods read.
     */
    public ACMedication getMedication() {
        return medication;
    }

    /**
     * Resolves the stored medication-type code through the shared table.
     */
    public String medicationTypeText() {
        return getMedicationTypeLabel(context, medication.getMedicationType());
    }
}
