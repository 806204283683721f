/*
 * String constants for medication records, grouped by the kind of value they hold: type,
 * discrepancy code and status, dosage unit, route, status, timing, who administers, information
 * source and delivery method. The class has no methods, so every check against these values is a
 * plain string comparison done by callers. Several literals are shared between groups ("other",
 * "none", "physician_samples"), so a raw value alone doesn't show which group it belongs to; the
 * field it is stored in decides that. Values are case-sensitive, and a few break the lower-case
 * snake-case pattern, such as "G" and "ml/hr".
 */
package com.draderen.careworkerapp.data_legacy.model.medication;

/**
 * Config parameters for medication
 */

public class ACMedicationConfig {

    /**
     * Medication type values; TYPE_OTHER shares the literal "other" with the discrepancy code,
     * dosage type and information source "other" constants, so those compare equal as strings.
     */
    public static final String TYPE_PRESCRIPTIONS = "prescriptions";
    public static final String TYPE_PHYSICIAN_SAMPLES = "physician_samples";
    public static final String TYPE_OVER_THE_COUNTER = "over_the_counter";
    public static final String TYPE_HERBALS = "herbals";
    public static final String TYPE_NUTRICEUTICALS = "nutriceuticals";
    public static final String TYPE_SUPPLEMENTS = "supplements";
    public static final String TYPE_PATCHES = "patches";
    public static final String TYPE_INHALERS = "inhalers";
    public static final String TYPE_EYE_DROPS = "eye_drops";
    public static final String TYPE_OINTMENTS = "ointments";
    public static final String TYPE_CHELATION = "chelation";
    public static final String TYPE_OTHER = "other";

    /**
     * Discrepancy codes. DISCREPANCY_CODE_NONE, DISCREPANCY_STATUS_NONE and DELIVERY_NONE are all
     * "none", so a check for "none" can't tell these groups apart.
     */
    public static final String DISCREPANCY_CODE_NONE = "none";
    public static final String DISCREPANCY_CODE_FREQUENCY_DIFFERENT = "frequency_different";
    public static final String DISCREPANCY_CODE_DOSE_DIFFERENT = "dose_different";
    /**
     * The constant name is shorter than its value; comparisons must use the full literal
     * "medication_not_currently_prescribed", not a string built from the name.
     */
    public static final String DISCREPANCY_CODE_MEDICATION_NOT_PRESCRIBED = "medication_not_currently_prescribed";
    public static final String DISCREPANCY_CODE_ROUTE_DIFFERENT = "route_different";
    public static final String DISCREPANCY_CODE_ALLERGY = "allergy_to_prescribed_medication";
    public static final String DISCREPANCY_CODE_EXPIRED_MEDICATION = "expired_medication";
    /**
     * The value reads "formulation_incorrect_or_omitted" even though the constant name says
     * FORMULA, so searches by value and by name give different hits.
     */
    public static final String DISCREPANCY_CODE_FORMULA_INCORRECT = "formulation_incorrect_or_omitted";
    public static final String DISCREPANCY_CODE_DRUG_INTERACTION = "drug_interaction";
    public static final String DISCREPANCY_CODE_DUPLICATE_MEDICATION = "duplicate_of_medication";
    public static final String DISCREPANCY_CODE_CLIENT_NOT_TAKING_MEDICATION = "client_no_longer_taking_medication";
    public static final String DISCREPANCY_CODE_OTC_NOT_TAKEN_AS_PRESCRIBED = "otc_not_taken_as_prescribed";
    public static final String DISCREPANCY_CODE_OTHER = "other";

    /**
     * Discrepancy statuses, a separate group from the discrepancy codes above even though both use
     * the value "none".
     */
    public static final String DISCREPANCY_STATUS_NONE = "none";
    public static final String DISCREPANCY_STATUS_DISCHARGE = "discharge";
    public static final String DISCREPANCY_STATUS_HOLD = "hold";
    public static final String DISCREPANCY_STATUS_CONTINUE = "continue";

    //dosage types
    public static final String DOSAGE_TYPE_MG = "mg";
    /**
     * Dosage units are mostly short lower-case tokens; DOSAGE_TYPE_INTL_UNITS and
     * DOSAGE_TYPE_MILL_UNITS spell their values out in full.
     */
    public static final String DOSAGE_TYPE_MCG = "mcg";
    public static final String DOSAGE_TYPE_ML = "ml";
    public static final String DOSAGE_TYPE_MEQ = "meq";
    public static final String DOSAGE_TYPE_SOL = "sol";
    public static final String DOSAGE_TYPE_CAP = "cap";
    public static final String DOSAGE_TYPE_TAB = "tab";
    public static final String DOSAGE_TYPE_LI = "li";
    public static final String DOSAGE_TYPE_INTL_UNITS = "international_units";
    public static final String DOSAGE_TYPE_GTT = "gtt";
    /**
     * DOSAGE_TYPE_g ("g") and DOSAGE_TYPE_G ("G") differ only in case, and DOSAGE_TYPE_GM ("gm")
     * is a third literal. String.equals keeps all three distinct, while equalsIgnoreCase would
     * merge "g" and "G".
     */
    public static final String DOSAGE_TYPE_g = "g";
    public static final String DOSAGE_TYPE_GM = "gm";
    public static final String DOSAGE_TYPE_UNG = "ung";
    public static final String DOSAGE_TYPE_TSP = "tsp";
    public static final String DOSAGE_TYPE_TBSP = "tbsp";
    public static final String DOSAGE_TYPE_OZ = "oz";
    public static final String DOSAGE_TYPE_GAL = "gal";
    public static final String DOSAGE_TYPE_PT = "pt";
    public static final String DOSAGE_TYPE_FL_OZ = "fl_oz";
    public static final String DOSAGE_TYPE_OTHER = "other";
    public static final String DOSAGE_TYPE_G = "G";
    public static final String DOSAGE_TYPE_UNITS = "units";
    /**
     * The only dosage value containing a slash, so code that splits or sanitises unit strings on
     * "/" would alter it.
     */
    public static final String DOSAGE_TYPE_ML_HR = "ml/hr";
    public static final String DOSAGE_TYPE_MILL_UNITS = "millions_of_units";

    //routes
    public static final String ROUTE_NA = "na_nasal";
    public static final String ROUTE_SL = "sl_sublingual";
    public static final String ROUTE_SQ = "sq_subcutaneous";
    public static final String ROUTE_TOPICAL = "topical";
    public static final String ROUTE_G_J_TUBE = "g_j_tube";
    public static final String ROUTE_OP = "op_ophthalmic";
    public static final String ROUTE_AD = "ad_right_ear";
    public static final String ROUTE_IT = "it_intrathecal";
    public static final String ROUTE_IN = "in_inhalation";
    public static final String ROUTE_NGT = "ngt_nasal_gastric";
    public static final String ROUTE_UR = "ur_urethral";
    public static final String ROUTE_AS = "as_left_ear";
    public static final String ROUTE_NJ = "nj_nasojejunal_tube";
    public static final String ROUTE_PO = "po_oral";
    public static final String ROUTE_BU = "bu_buccal";
    public static final String ROUTE_JEJUNOSTOMY_TUBE = "jejunostomy_tube";
    public static final String ROUTE_GASTRONOMY_TUBE = "g_gastronomy_tube";
    public static final String ROUTE_EX = "ex_external";
    public static final String ROUTE_OT = "ot_optic";
    public static final String ROUTE_V = "v_vaginal";
    public static final String ROUTE_AU = "au_ear";
    public static final String ROUTE_IM = "im_intramuscular";
    public static final String ROUTE_RE = "re_rectal";
    public static final String ROUTE_EP = "ep_epidural";
    /**
     * The stored literal is "iv_intraveneous" with that spelling, so matching against any other
     * spelling fails.
     */
    public static final String ROUTE_IV = "iv_intraveneous";
    public static final String ROUTE_REG = "reg_percutaneous_end_gastro_tube";
    public static final String ROUTE_ID = "id_intradermal";
    public static final String ROUTE_EYE_LEFT = "eye_left";
    public static final String ROUTE_EYE_RIGHT = "eye_right";
    public static final String ROUTE_EYE_BOTH = "eye_both";
    public static final String ROUTE_AU_BOTH = "au_both_ears";
    public static final String ROUTE_INTRA_PERITONEAL = "ip_intra_peritoneal";
    public static final String ROUTE_TRANSDERMAL = "transdermal";

    //status
    public static final String STATUS_ACTIVE = "active";
    public static final String STATUS_ON_HOLD = "on_hold";
    public static final String STATUS_DISCONTINUED = "discontinued";
    public static final String STATUS_COMPLETED = "completed";

    //time
    public static final String TIME_ONE_DAILY_AM = "qam_once_a_day_am";
    public static final String TIME_ONE_DAILY_BEDTIME = "qhs_once_a_day_bedtime";
    public static final String TIME_TWO_DAILY = "bid_twice_a_day";
    public static final String TIME_THREE_DAILY = "tid_three_times_a_day";
    public static final String TIME_FOUR_DAILY = "qid_four_times_a_day";
    public static final String TIME_DAILY = "daily";
    public static final String TIME_Q1H = "q1h";
    public static final String TIME_Q2H = "q2h";
    public static final String TIME_Q3H = "q3h";
    public static final String TIME_Q4H = "q4h";
    public static final String TIME_Q6H = "q6h";
    public static final String TIME_Q8H = "q8h";
    public static final String TIME_Q12H = "q12h";
    public static final String TIME_Q24H = "q24h";
    public static final String TIME_Q72H = "q72h";
    public static final String TIME_AFTER_MEALS = "pc_after_meals";
    public static final String TIME_BEFORE_MEALS = "ac_before_meals";
    public static final String TIME_AS_REQUIRED = "prn_as_required";
    /**
     * The "other" timing value is "other_use_note", not "other", so it doesn't collide with the
     * shared "other" literal.
     */
    public static final String TIME_OTHER = "other_use_note";

    //administered by
    public static final String ADMINISTERED_BY_NURSE_ASSISTED = "assisted";
    public static final String ADMINISTERED_BY_NURSE_NOT_ASSISTED = "not_assisted";

    //information source
    public static final String INFORMATION_SOURCE_CLIENT = "client";
    public static final String INFORMATION_SOURCE_PHYSICIAN_RX = "physician_rx";
    public static final String INFORMATION_SOURCE_PHYSICIAN_SAMPLES = "physician_samples";
    public static final String INFORMATION_SOURCE_RX_VIALS = "rx_vials";
    public static final String INFORMATION_SOURCE_PHARMACIST_LIST = "pharmacist_list";
    public static final String INFORMATION_SOURCE_BLISTER_PACKS = "blister_packs";
    public static final String INFORMATION_SOURCE_FAMILY_CAREGIVER = "family_caregiver";
    public static final String INFORMATION_SOURCE_REFERRAL_SOURCE = "referral_source";
    public static final String INFORMATION_SOURCE_STAFF_NURSE = "staff_nurse";
    public static final String INFORMATION_SOURCE_OTHER = "other";

    //medication delivery
    public static final String DELIVERY_AMB_PUMP_CONTINUOUS = "ambulatory_pump_continuous";
    public static final String DELIVERY_AMB_PUMP_INTERMITTENT = "ambulatory_pump_intermittent";
    public static final String DELIVERY_AMB_PUMP_PCA = "ambulatory_pump_pca";
    public static final String DELIVERY_AMB_PUMP_TAPER = "ambulatory_pump_taper";
    public static final String DELIVERY_AMB_PUMP_OTHER = "ambulatory_pump_other";
    public static final String DELIVERY_IV_PUMP = "iv_pump";
    public static final String DELIVERY_IV_PUSH = "iv_push";
    public static final String DELIVERY_GRAVITY = "gravity";
    public static final String DELIVERY_NONE = "none";

}
