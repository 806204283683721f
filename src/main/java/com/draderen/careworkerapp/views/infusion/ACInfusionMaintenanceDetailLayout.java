/*
 * Shows one infusion maintenance record as a summary section, up to three lumen sections and a
 * closing info section. setInfusionMaintenance stores the formatter and its raw record, then fills
 * the sections from top to bottom. The populate methods read those two fields, so the fields must
 * be set first. Nothing here clears the sections before filling them.
 */
package com.draderen.careworkerapp.views.infusion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenance;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenanceLumen;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;
import com.draderen.careworkerapp.views.widgets.layout.keyvalue.ACKeyValueContainerLayout;

import app.datetime.LocalizedDateFormatter;
import app.infusion.InfusionMaintenanceFormatter;

public class ACInfusionMaintenanceDetailLayout extends ACLayout {
    private ACKeyValueContainerLayout summaryLayout;

    private ACKeyValueContainerLayout lumen1Layout;

    private ACKeyValueContainerLayout lumen2Layout;

    private ACKeyValueContainerLayout lumen3Layout;

    private ACKeyValueContainerLayout infoLayout;

    /**
     * The raw record, used wherever a value is shown without formatting.
     */
    private ACInfusionMaintenance maintenance;

    /**
     * The formatter, which supplies the labels and the three lumen objects.
     */
    private InfusionMaintenanceFormatter maintenanceItem;

    public ACInfusionMaintenanceDetailLayout(Context context) {
        super(context);
    }

    public ACInfusionMaintenanceDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACInfusionMaintenanceDetailLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_infusion_maintenance_detail;
    }

    @Override
    protected void initViews() {
        summaryLayout = (ACKeyValueContainerLayout) findViewById(R.id.infusion_maintenance_summary_layout);
        lumen1Layout = (ACKeyValueContainerLayout) findViewById(R.id.infusion_maintenance_lumen1_layout);
        lumen2Layout = (ACKeyValueContainerLayout) findViewById(R.id.infusion_maintenance_lumen2_layout);
        lumen3Layout = (ACKeyValueContainerLayout) findViewById(R.id.infusion_maintenance_lumen3_layout);
        infoLayout = (ACKeyValueContainerLayout) findViewById(R.id.infusion_maintenance_info_layout);
    }

    public void setInfusionMaintenance(InfusionMaintenanceFormatter item) {
        this.maintenanceItem = item;
        this.maintenance = item.getMaintenance();

        populateSummary(summaryLayout);

        // When the formatter returns null for a lumen, that lumen's whole section is hidden.
        populateLumen(lumen1Layout, maintenanceItem.getLumen1());
        populateLumen(lumen2Layout, maintenanceItem.getLumen2());
        populateLumen(lumen3Layout, maintenanceItem.getLumen3());

        populateInfo(infoLayout);
    }

    /**
     * The date row and the time row both come from the same completion timestamp.
     */
    private void populateSummary(ACKeyValueContainerLayout keyValueLayout) {
        keyValueLayout.addItemFromResource(R.string.date,
                LocalizedDateFormatter.formatDate(maintenance.getDateComplete()));
        keyValueLayout.addItemFromResource(R.string.time,
                LocalizedDateFormatter.formatTime(maintenance.getDateComplete()));
        keyValueLayout.addItemFromResource(R.string.created_by, maintenance.getCreatedByName());

    }

    /**
     * Which rows appear depends on the recorded answers: each amount row is added only when the
     * matching flush answer says that solution was used.
     */
    private void populateLumen(ACKeyValueContainerLayout layout, ACInfusionMaintenanceLumen lumen) {
        if (lumen == null) {
            // Nothing in this class sets the section visible again. A later call with a non-null
            // lumen therefore leaves it GONE.
            layout.setVisibility(View.GONE);
            return;
        }

        final int reasonForFlush = R.string.infusion_reason_for_flush;
        layout.addItemFromResource(reasonForFlush, maintenanceItem.getReasonFlushLabel(lumen));
        layout.addItemFromResource(R.string.infusion_flushed_with_saline, maintenanceItem.getSalineFlushLabel(lumen));
        // This tests the stored code, not its label, and the match is exact and case-sensitive.
        // Any other value still shows the answer row but skips the saline amount.
        if (lumen.getFlushedWithSaline().equals("yes")) {
            layout.addItemFromResource(R.string.infusion_saline_amount, lumen.getSalineAmount());
        }

        layout.addItemFromResource(R.string.infusion_flushed_with_hepalean,
                maintenanceItem.getHepaleanFlushLabel(lumen));
        // Only these two concentration codes count as a hepalean flush. Any other stored value
        // shows the answer row with no amount.
        if (lumen.getFlushedWithHepalean().equals("yes_hepalean_1:10")
                || lumen.getFlushedWithHepalean().equals("yes_hepalean_1:100")) {
            layout.addItemFromResource(R.string.infusion_hepalean_amount, lumen.getHepaleanAmount());
        }
    }

    /**
     * Site dressing is shown raw from the record, while the remaining rows use formatter labels.
     */
    private void populateInfo(ACKeyValueContainerLayout layout) {
        layout.addItemFromResource(R.string.infusion_site_dressing, maintenance.getSiteDressing());

        layout.addItemFromResource(R.string.infusion_next_dressing_due, maintenanceItem.getNextDressingDueLabel());
        layout.addItemFromResource(R.string.infusion_tubing_changed, maintenanceItem.getTubingChangedLabel());
        layout.addItemFromResource(R.string.infusion_mode_of_delivery, maintenanceItem.getDeliveryModeLabel());
        layout.addItemFromResource(R.string.infusion_next_tubing_change_due, maintenanceItem.getNextTubingChangedDueLabel());
        layout.addItemFromResource(R.string.infusion_battery_changed, maintenanceItem.getBatteryChangedLabel());
    }
}
