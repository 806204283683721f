/*
 * Holds the stored string codes for infusion route, method, pump type, PRN adapter answer, device
 * type and status. Their prefixes match the ACInfusion fields with the same names.
 */
package com.draderen.careworkerapp.data_legacy.model.infusion;

public class ACInfusionConfig {
    public final static String ROUTE_IV = "iv";
    public final static String ROUTE_SC = "sc";
    public final static String ROUTE_INTRATHECAL = "intrathecal";
    /**
     * ROUTE_OTHER and DEVICE_TYPE_OTHER share the text "other"; ACInfusion has separate
     * route_other and device_type_other keys next to these fields.
     */
    public final static String ROUTE_OTHER = "other";

    /**
     * METHOD_ and PUMP_ share the texts "not_applicable" and "gravity", so a stored string does
     * not show which group it came from; compare it only within the group you expect.
     */
    public final static String METHOD_NOT_APPLICABLE = "not_applicable";
    public final static String METHOD_PUMP = "pump";
    public final static String METHOD_GRAVITY = "gravity";

    public final static String PUMP_IV_PUMP = "iv_pump";
    public final static String PUMP_AMB_PUMP_CONTINUOUS = "ambulatory_pump_continuous";
    public final static String PUMP_AMB_PUMP_INTERMITTENT = "ambulatory_pump_intermittent";
    public final static String PUMP_AMB_PUMP_PCA = "ambulatory_pump_pca";
    public final static String PUMP_AMB_PUMP_TAPER = "ambulatory_pump_taper";
    public final static String PUMP_AMB_PUMP_OTHER = "ambulatory_pump_other";
    public final static String PUMP_NOT_APPLICABLE = "not_applicable";
    public final static String PUMP_GRAVITY = "gravity";

    public final static String PRN_ADAPTER_YES = "yes";
    public final static String PRN_ADAPTER_NO = "no";

    public final static String DEVICE_TYPE_MIDLINE = "midline";
    public final static String DEVICE_TYPE_HICKMAN = "hickman";
    public final static String DEVICE_TYPE_PART_A_CATH = "port_a_cath";
    public final static String DEVICE_TYPE_NON_VALVED_PICC = "non_valved_picc";
    public final static String DEVICE_TYPE_VALVED_PICC = "valved_picc";
    public final static String DEVICE_TYPE_PERIPHERAL = "peripheral";
    public final static String DEVICE_TYPE_OTHER = "other";

    /**
     * Two status values: "active" and "discontinued".
     */
    public final static String STATUS_DISCONTINUED = "discontinued";
    public final static String STATUS_ACTIVE = "active";
}
