package app.infusion;

import android.content.Context;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenance;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenanceLumen;

import app.datetime.LocalizedDateFormatter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides displayable formatting for a given ACInfusionMaintenance
 */
public class InfusionMaintenanceFormatter {

    /**
     * Option maps are cached statically and built lazily from the Context of the first call. Later
     * calls reuse them whatever Context they pass, so labels keep the language resolved at first
     * use. Keys are the stored codes and values are the display strings.
     */
    private static Map<String, String> batteryChangedOptions;
    private static Map<String, String> deliveryModeOptions;
    private static Map<String, String> tubingChangedOptions;
    private static Map<String, String> reasonFlushOptions;
    private static Map<String, String> salineFlushOptions;
    private static Map<String, String> hepaleanFlushOptions;

    private ACInfusionMaintenance maintenance;
    private Context context;

    private ACInfusionMaintenanceLumen lumen1;
    private ACInfusionMaintenanceLumen lumen2;
    private ACInfusionMaintenanceLumen lumen3;

    /**
     * Static to get options for battery changed options
     * @return map with values and display
     */
    public static Map<String, String> getBatteryChangedOptions(Context context) {

        if (batteryChangedOptions == null) {
            batteryChangedOptions = buildBatteryChangedOptions(context);
        }

        // Returns the shared cached map itself, so a caller that modifies it changes every later
        // label lookup.
        return batteryChangedOptions;
    }

    /**
     * Static to get options for reason flush options
     * @return map with values and display
     */
    public static Map<String, String> getReasonFlushOptions(Context context) {

        if (reasonFlushOptions == null) {
            reasonFlushOptions = buildReasonFlushOptions(context);
        }

        return reasonFlushOptions;
    }

    /**
     * Static to get options for hepalean flush options
     * @return map with values and display
     */
    public static Map<String, String> getHepaleanFlushOptions(Context context) {

        if (hepaleanFlushOptions == null) {
            hepaleanFlushOptions = buildHepaleanFlushOptions(context);
        }

        return hepaleanFlushOptions;
    }

    /**
     * Static to get options for saline flush options
     * @return map with values and display
     */
    public static Map<String, String> getSalineFlushOptions(Context context) {

        if (salineFlushOptions == null) {
            salineFlushOptions = buildSalineFlushOptions(context);
        }

        return salineFlushOptions;
    }

    /**
     * Static to get options for delivery mode types
     * @return map with values and display
     */
    public static Map<String, String> getDeliveryModeOptions(Context context) {

        if (deliveryModeOptions == null) {
            deliveryModeOptions = buildDeliveryModeOptions(context);
        }

        return deliveryModeOptions;
    }

    /**
     * Static to get options for tubing changed options
     * @return map with values and display
     */
    public static Map<String, String> getTubingChangedOptions(Context context) {

        if (tubingChangedOptions == null) {
            tubingChangedOptions = buildTubingChangedOptions(context);
        }

        return tubingChangedOptions;
    }


    /**
     * Build the battery changed options
     * @return map with values and display
     */
    private static Map<String, String> buildBatteryChangedOptions(Context context) {
        // LinkedHashMap keeps insertion order, so the order of these puts is the order in which
        // options are listed.
        Map<String, String> result = new LinkedHashMap<>();

        result.put("yes", context.getString(R.string.maintenance_battery_changed_yes));
        result.put("no", context.getString(R.string.maintenance_battery_changed_no));
        result.put("not_applicable", context.getString(R.string.maintenance_battery_changed_not_applicable));

        return result;
    }

    /**
     * Build the hepalean flush options
     * @return map with values and display
     */
    private static Map<String, String> buildHepaleanFlushOptions(Context context) {
        Map<String, String> result = new LinkedHashMap<>();

        // Keys must match the stored codes exactly, including the ratio suffix. Otherwise the
        // label falls back to the not set string.
        result.put("yes_hepalean_1:10", context.getString(R.string.maintenance_hepalean_flush_10));
        result.put("yes_hepalean_1:100", context.getString(R.string.maintenance_hepalean_flush_100));
        result.put("no", context.getString(R.string.maintenance_hepalean_flush_no));

        return result;
    }

    /**
     * Build the reason flush options
     * @return map with values and display
     */
    private static Map<String, String> buildReasonFlushOptions(Context context) {
        Map<String, String> result = new LinkedHashMap<>();

        result.put("pre_medication", context.getString(R.string.maintenance_reason_pre_med));
        result.put("post_medication", context.getString(R.string.maintenance_reason_post_med));
        result.put("maintenance", context.getString(R.string.maintenance_reason_maintenance));

        return result;
    }

    /**
     * Build the saline flush options
     * @return map with values and display
     */
    private static Map<String, String> buildSalineFlushOptions(Context context) {
        Map<String, String> result = new LinkedHashMap<>();

        result.put("yes", context.getString(R.string.maintenance_saline_flush_yes));
        result.put("no", context.getString(R.string.maintenance_saline_flush_no));

        return result;
    }

    /**
     * Sorts lumens into the three fields by name. Names other than lumen1, lumen2 and lumen3 are
     * ignored. A repeated name keeps the last entry in the list, and a name that never appears
     * leaves its field null. A null list, or a lumen whose name is null, throws
     * NullPointerException.
     */
    private void assignLumens(List<ACInfusionMaintenanceLumen> lumens) {

        // assign all lumens to their lumen one through three variable
        for (ACInfusionMaintenanceLumen lumen : lumens) {

            if (lumen.getLumen().equals("lumen1")) {
                lumen1 = lumen;
            }

            if (lumen.getLumen().equals("lumen2")) {
                lumen2 = lumen;
            }

            if (lumen.getLumen().equals("lumen3")) {
                lumen3 = lumen;
            }
        }
    }


    /**
     * Build the delivery mode types
     * @return map with values and display
     */
    private static Map<String, String> buildDeliveryModeOptions(Context context) {
        Map<String, String> result = new LinkedHashMap<>();

        result.put("pump", context.getString(R.string.maintenance_delivery_mode_pump));
        result.put("gravity", context.getString(R.string.maintenance_delivery_mode_gravity));
        result.put("not_applicable", context.getString(R.string.maintenance_delivery_mode_not_applicable));

        return result;
    }

    /**
     * Build the tubing changed options
     * @return map with values and display
     */
    private static Map<String, String> buildTubingChangedOptions(Context context) {
        Map<String, String> result = new LinkedHashMap<>();

        result.put("yes", context.getString(R.string.maintenance_tubing_changed_yes));
        result.put("no", context.getString(R.string.maintenance_tubing_changed_no));

        return result;
    }
    /**
     * Constructor, takes a context and a ACInfusionMaintenance
     */
    public InfusionMaintenanceFormatter(Context context, ACInfusionMaintenance maintenance) {
        this.context = context;
        this.maintenance = maintenance;
    }

    /**
     * Constructor, takes a context, a ACInfusionMaintenance, and a List of Lumens
     */
    public InfusionMaintenanceFormatter(Context context, ACInfusionMaintenance maintenance, List<ACInfusionMaintenanceLumen> lumens) {
        this.context = context;
        this.maintenance = maintenance;
        assignLumens(lumens);
    }

    /**
     * get the next dressing due display value
     */
    public String getNextDressingDueLabel() {
        return LocalizedDateFormatter.formatDateLong(maintenance.getNextDressingDue());
    }

    /**
     * get the next tubing changed due display value
     */
    public String getNextTubingChangedDueLabel() {
        return LocalizedDateFormatter.formatDateLong(maintenance.getNextTubingChangedDue());
    }

    /**
     * get the tubing changed label
     */
    public String getTubingChangedLabel() {
        // An unknown or null code misses the map and shows the not set string rather than the raw
        // code. InfusionFormatter differs here: it echoes the raw code.
        String tubingChanged = getTubingChangedOptions(context).get(maintenance.getTubingChanged());

        if (tubingChanged == null) {
            tubingChanged = context.getString(R.string.not_set);
        }

        return tubingChanged;
    }

    /**
     * get the battery changed label
     */
    public String getBatteryChangedLabel() {
        String batteryChanged = getBatteryChangedOptions(context).get(maintenance.getBatteryChanged());

        if (batteryChanged == null) {
            batteryChanged = context.getString(R.string.not_set);
        }

        return batteryChanged;
    }

    /**
     * get the delivery mode label
     */
    public String getDeliveryModeLabel() {
        String deliveryMode = getDeliveryModeOptions(context).get(maintenance.getDeliveryMode());

        if (deliveryMode == null) {
            deliveryMode = context.getString(R.string.not_set);
        }

        return deliveryMode;
    }

    /**
     * get the maintained by value
     */
    public String getMaintainedByLabel() {

        // The format resource must accept the creator name as its single argument.
        return String.format(context.getString(R.string.maintenance_maintained_by_format), maintenance.getCreatedByName());
    }

    /**
     * getReason flush option label
     */
    public String getReasonFlushLabel(ACInfusionMaintenanceLumen lumen) {

        // The lumen must be non-null; a null lumen throws before the lookup runs.
        String reasonFlushLabel = getReasonFlushOptions(context).get(lumen.getReasonFlush());

        if (reasonFlushLabel == null) {
            reasonFlushLabel = context.getString(R.string.not_set);
        }

        return reasonFlushLabel;
    }

    /**
     * get the saline flush option label
     */
    public String getSalineFlushLabel(ACInfusionMaintenanceLumen lumen) {

        String salineFlushLabel = getSalineFlushOptions(context).get(lumen.getFlushedWithSaline());

        if (salineFlushLabel == null) {
            salineFlushLabel = context.getString(R.string.not_set);
        }

        return salineFlushLabel;
    }

    /**
     * get the hepalean flush option label
     */
    public String getHepaleanFlushLabel(ACInfusionMaintenanceLumen lumen) {

        String hepaleanFlushLabel = getHepaleanFlushOptions(context).get(lumen.getFlushedWithHepalean());

        if (hepaleanFlushLabel == null) {
            hepaleanFlushLabel = context.getString(R.string.not_set);
        }

        return hepaleanFlushLabel;
    }

    /**
     * get the raw maintenance object
     */
    public ACInfusionMaintenance getMaintenance() { return maintenance; }

    /**
     * get the raw maintenance lumen 1 object
     */
    public ACInfusionMaintenanceLumen getLumen1() { return lumen1; }

    /**
     * get the raw maintenance lumen 2 object
     */
    public ACInfusionMaintenanceLumen getLumen2() { return lumen2; }

    /**
     * get the raw maintenance lumen 3 object
     */
    public ACInfusionMaintenanceLumen getLumen3() { return lumen3; }

}
