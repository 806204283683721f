/*
 * Maps the stored code strings of an infusion record to localized display text. Six static maps
 * (device type, infusion method, PRN adapter, pump type, route, status) are each built from string
 * resources on the first call to their getter and kept in a static field that every caller shares.
 * The static translate methods look a code up in one of these maps and fall back to the raw code,
 * or "--" for null. An instance wraps one ACInfusion with a Context and builds labels from those
 * translations. It adds trimmed free text in parentheses for "other" device types and routes and
 * for discontinued status, and it formats maintenance dates through LocalizedDateFormatter.
 */
package app.infusion;

import android.content.Context;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusion;

import app.datetime.LocalizedDateFormatter;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class InfusionFormatter {

    /**
     * Caches start null and are filled by the matching getter; once set they are never rebuilt, so
     * labels keep the strings of the Context used first, even if a later call passes a Context
     * with other resources.
     */
    private static Map<String, String> prnAdapterOptions;
    private static Map<String, String> deviceTypeOptions;
    private static Map<String, String> infusionMethodOptions;
    private static Map<String, String> pumpTypeOptions;
    private static Map<String, String> routeOptions;
    private static Map<String, String> statusOptions;

    /**
     * Set only by the constructor; the label getters read the infusion's fields afresh on each
     * call, so changes to the record show up in the next label.
     */
    private ACInfusion infusion;
    private Context context;

    /**
     * Translate deviceTypeString
     * @return the translated deviceTypeString
     */
    public static String translateDeviceType(Context context, String deviceType) {
        // Example: "midline" returns the midline string resource, an unknown code such as "foo"
        // returns "foo" itself, and null returns "--", because a LinkedHashMap lookup of a missing
        // or null key gives null.
        return valueOrFallback(getDeviceTypeOptions(context).get(deviceType), deviceType);
    }

    /**
     * Translate infusionMethod
     * @return the translated infusionMethod
     */
    public static String translateInfusionMethod(Context context, String infusionMethod) {
        return valueOrFallback(getInfusionMethodOptions(context).get(infusionMethod), infusionMethod);
    }

    /**
     * Translate pumpType
     * @return the translated pumpType
     */
    public static String translatePumpType(Context context, String pumpType) {
        return valueOrFallback(getPumpTypeOptions(context).get(pumpType), pumpType);
    }

    /**
     * Translate the route
     * @return the translated route
     */
    public static String translateRoute(Context context, String route) {
        return valueOrFallback(getRouteOptions(context).get(route), route);
    }

    public static String translateStatus(Context context, String status) {
        return valueOrFallback(getStatusOptions(context).get(status), status);
    }

    /**
     * Only a null value triggers the fallback, and the fallback drops to "--" only when the code
     * is also null, so a non-null code is always shown in some form.
     */
    private static String valueOrFallback(String value, String fallback) {
        if (value == null) {
            value = fallback != null ? fallback : "--";
        }
        return value;
    }

    /**
     * Static to get options for device type
     * @return map with values and display
     */
    public static Map<String, String> getDeviceTypeOptions(Context context) {

        // The first call builds and stores the map, and later calls return that same mutable map,
        // so a caller that modifies it changes the labels for every other caller too.
        if (deviceTypeOptions == null) {
            deviceTypeOptions = buildDeviceTypeOptions(context);
        }

        return deviceTypeOptions;
    }

    /**
     * Build the device type options
     */
    private static Map<String, String> buildDeviceTypeOptions(Context context) {
        // LinkedHashMap keeps insertion order, so code that iterates the options, for example to
        // fill a picker, sees them in the order they are put here.
        Map<String, String> result = new LinkedHashMap<>();
        result.put("peripheral", context.getString(R.string.infusion_device_type_peripheral));
        result.put("midline", context.getString(R.string.infusion_device_type_midline));
        result.put("valved_picc", context.getString(R.string.infusion_device_type_valved_picc));
        result.put("non_valved_picc", context.getString(R.string.infusion_device_type_non_valved_picc));
        result.put("hickman", context.getString(R.string.infusion_device_type_hickman));
        result.put("port_a_cath", context.getString(R.string.infusion_device_type_part_a_cath));
        result.put("other", context.getString(R.string.infusion_device_type_other));
        return result;
    }

    /**
     * Static to get options for infusion method
     * @return map with values and display
     */
    public static Map<String, String> getInfusionMethodOptions(Context context) {

        if (infusionMethodOptions == null) {
            infusionMethodOptions = buildInfusionMethodOptions(context);
        }

        return infusionMethodOptions;
    }

    /**
     * Build the infusion method options
     */
    private static Map<String, String> buildInfusionMethodOptions(Context context) {
        Map<String, String> result = new LinkedHashMap<>();

        // The codes "gravity" and "not_applicable" also appear in the pump type map but read
        // different string resources there, so the same code can show different text for each
        // field.
        result.put("pump", context.getString(R.string.infusion_method_pump));
        result.put("gravity", context.getString(R.string.infusion_method_gravity));
        result.put("not_applicable", context.getString(R.string.infusion_method_not_applicable));

        return result;
    }

    /**
     * Static to get options for infusion prn adapter
     * @return map with values and display
     */
    public static Map<String, String> getPrnAdapterOptions(Context context) {

        if (prnAdapterOptions == null) {
            prnAdapterOptions = buildPrnAdapterOptions(context);
        }

        return prnAdapterOptions;
    }

    /**
     * Build the infusion prn adapter options
     */
    private static Map<String, String> buildPrnAdapterOptions(Context context) {
        Map<String, String> result = new LinkedHashMap<>();

        result.put("yes", context.getString(R.string.infusion_prn_adapter_yes));
        result.put("no", context.getString(R.string.infusion_prn_adapter_no));

        return result;
    }

    /**
     * Static to get options for pump types
     * @return map with values and display
     */
    public static Map<String, String> getPumpTypeOptions(Context context) {

        if (pumpTypeOptions == null) {
            pumpTypeOptions = buildPumpTypeOptions(context);
        }

        return pumpTypeOptions;
    }

    /**
     * Build the pump types
     */
    private static Map<String, String> buildPumpTypeOptions(Context context) {
        Map<String, String> result = new LinkedHashMap<>();

        result.put("ambulatory_pump_continuous", context.getString(R.string.infusion_pump_amb_continuous));
        result.put("ambulatory_pump_intermittent", context.getString(R.string.infusion_pump_amb_intermittent));
        result.put("ambulatory_pump_pca", context.getString(R.string.infusion_pump_amb_pca));
        result.put("ambulatory_pump_taper", context.getString(R.string.infusion_pump_amb_taper));
        result.put("ambulatory_pump_other", context.getString(R.string.infusion_pump_amb_other));
        result.put("iv_pump", context.getString(R.string.infusion_pump_iv_pump));
        result.put("gravity", context.getString(R.string.infusion_pump_gravity));
        result.put("not_applicable", context.getString(R.string.infusion_pump_not_applicable));

        return result;
    }

    /**
     * Static to get options for route
     * @return map with values and display
     */
    public static Map<String, String> getRouteOptions(Context context) {

        if (routeOptions == null) {
            routeOptions = buildRouteOptions(context);
        }

        return routeOptions;
    }

    /**
     * Build the route options
     */
    private static Map<String, String> buildRouteOptions(Context context) {
        Map<String, String> result = new LinkedHashMap<>();

        result.put("iv", context.getString(R.string.infusion_route_iv));
        result.put("sc", context.getString(R.string.infusion_route_sc));
        result.put("intrathecal", context.getString(R.string.infusion_route_intrathecal));
        result.put("other", context.getString(R.string.infusion_route_other));

        return result;
    }

    /**
     * Only "active" and "discontinued" are known, so any other status shows its raw code through
     * translateStatus.
     */
    public static Map<String, String> getStatusOptions(Context context) {
        if (statusOptions == null) {
            statusOptions = buildStatusOptions(context);
        }
        return statusOptions;
    }

    private static Map<String, String> buildStatusOptions(Context context) {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("active", context.getString(R.string.infusion_status_active));
        result.put("discontinued", context.getString(R.string.infusion_status_discontinued));
        return result;
    }

    /**
     * Neither argument is checked; the label getters dereference infusion, so a null record throws
     * NullPointerException on the first label call rather than here.
     */
    public InfusionFormatter(Context context, ACInfusion infusion) {
        this.context = context;
        this.infusion = infusion;
    }

    public String getDeviceTypeLabel() {
        return translateDeviceType(context, infusion.getDeviceType());
    }

    /**
     * Example: deviceType "other" with deviceTypeOther " abc " gives the other label followed by "
     * (abc)"; any other device type, or a null detail, gives the label alone.
     */
    public String getDeviceTypeDisplay() {
        String other = infusion.getDeviceTypeOther();
        StringBuilder label = new StringBuilder();

        label.append(getDeviceTypeLabel());

        // The test uses the raw code, not the translated label, so it behaves the same in every
        // language.
        if ("other".equals(infusion.getDeviceType()) && other != null) {
            label.append(" (");
            label.append(other.trim());
            label.append(")");
        }

        return label.toString();
    }

    public String getStatusDisplay() {
        String reason = infusion.getStatusReason();
        StringBuilder display = new StringBuilder();

        display.append(getStatusLabel());

        // Reason text is shown only for the discontinued code; a reason stored on an active
        // infusion is ignored.
        if ("discontinued".equals(infusion.getStatus()) && reason != null) {
            display.append(" (");
            display.append(reason.trim());
            display.append(")");
        }

        return display.toString();
    }

    public ACInfusion getInfusion() {
        return infusion;
    }

    public String getInfusionMethodLabel() {
        return translateInfusionMethod(context, infusion.getInfusionMethod());
    }

    /**
     * Both maintenance methods return the not-maintained string when the date is null; this one
     * wraps the formatted date in the format resource, while getLastMaintenanceDate returns the
     * bare date text.
     */
    public String getLastMaintenanceDisplay() {
        Date lastMaintenanceDate = infusion.getLastMaintenanceDate();
        if (lastMaintenanceDate == null) {
            return context.getString(R.string.infusion_not_maintained_yet);
        } else {
            return String.format(context.getString(R.string.infusion_last_maintenance_format_label), LocalizedDateFormatter.formatDateTime(lastMaintenanceDate));
        }

    }

    public String getLastMaintenanceDate() {
        Date lastMaintenanceDate = infusion.getLastMaintenanceDate();
        if (lastMaintenanceDate == null) {
            return context.getString(R.string.infusion_not_maintained_yet);
        } else {
            return LocalizedDateFormatter.formatDateTime(lastMaintenanceDate);
        }

    }

    public String getPumpTypeLabel() {
        return translatePumpType(context, infusion.getPumpType());
    }

    public String getRouteLabel() {
        return translateRoute(context, infusion.getRoute());
    }

    /**
     * Builds the route label, then the optional detail, then the method. The method is appended
     * unless its code is exactly "not_applicable", so a null method still adds " - --". Example:
     * route "iv" with method "pump" gives the iv label, " - " and the pump label.
     */
    public String getRouteDisplay() {
        String other = infusion.getRouteOther();
        StringBuilder label = new StringBuilder();

        label.append(getRouteLabel());

        if ("other".equals(infusion.getRoute()) && other != null) {
            label.append(" (");
            label.append(other.trim());
            label.append(")");
        }

        if (!"not_applicable".equals(infusion.getInfusionMethod())) {
            label.append(" - ");
            label.append(getInfusionMethodLabel());
        }

        return label.toString();
    }

    /**
     * Same as getRouteDisplay but without the infusion method suffix.
     */
    public String getRouteOnlyDisplay() {
        String other = infusion.getRouteOther();
        StringBuilder label = new StringBuilder();

        label.append(getRouteLabel());

        if ("other".equals(infusion.getRoute()) && other != null) {
            label.append(" (");
            label.append(other.trim());
            label.append(")");
        }

        return label.toString();
    }


    public String getStatusLabel() {
        return translateStatus(context, infusion.getStatus());
    }
    /**
     * Wraps only the status label in the format resource, without the discontinued reason;
     * getStatusDisplay is the one that adds the reason.
     */
    public String getStatusFormatted() {
        return String.format(context.getString(R.string.infusion_status_format_label), getStatusLabel());
    }
}
