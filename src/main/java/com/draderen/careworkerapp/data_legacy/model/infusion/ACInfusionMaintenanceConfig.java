/*
 * Holds the stored string codes for maintenance answers: delivery mode, battery change, tubing
 * change, three numbered lumen slots, flush reason, saline flush and hepalean flush.
 */
package com.draderen.careworkerapp.data_legacy.model.infusion;

public class ACInfusionMaintenanceConfig {
    public final static String MODE_DELIVERY_PUMP = "pump";
    public final static String MODE_DELIVERY_GRAVITY = "gravity";
    public final static String MODE_DELIVERY_NOT_APPLICABLE = "not_applicable";

    /**
     * "yes", "no" and "not_applicable" repeat across groups, so an equality check shows the answer
     * but not which question it answers.
     */
    public final static String BATTERY_CHANGES_YES = "yes";
    public final static String BATTERY_CHANGES_NO = "no";
    public final static String BATTERY_CHANGES_NOT_APPLICABLE = "not_applicable";

    public final static String TUBING_CHANGED_YES = "yes";
    public final static String TUBING_CHANGED_NO = "no";

    /**
     * Slots are numbered from 1, for example "lumen1" for the first.
     */
    public final static String LUMEN1 = "lumen1";
    public final static String LUMEN2 = "lumen2";
    public final static String LUMEN3 = "lumen3";

    public final static String FLUSH_REASON_PRE_MED = "pre_medication";
    public final static String FLUSH_REASON_POST_MED = "post_medication";
    public final static String FLUSH_REASON_MAINTENANCE = "maintenance";

    public final static String FLUSH_SALINE_YES = "yes";
    public final static String FLUSH_SALINE_NO = "no";

    /**
     * Match these values exactly: "yes_hepalean_1:10" and "yes_hepalean_1:100" differ only by a
     * trailing zero, so a prefix check would confuse them.
     */
    public final static String FLUSH_HEPALEAN_10 = "yes_hepalean_1:10";
    public final static String FLUSH_HEPALEAN_100 = "yes_hepalean_1:100";
    public final static String FLUSH_HEPALEAN_NO = "no";
}
