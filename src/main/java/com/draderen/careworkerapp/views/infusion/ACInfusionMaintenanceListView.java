/*
 * Shows one maintenance record as a list row, with its completion date and time as the title and
 * who maintained it underneath. setData unwraps the raw record from the formatter and keeps it, so
 * getData returns the record behind the row. It relies on initViews having bound the two text
 * views.
 */
package com.draderen.careworkerapp.views.infusion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenance;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;

import app.datetime.LocalizedDateFormatter;
import app.infusion.InfusionMaintenanceFormatter;

public class ACInfusionMaintenanceListView extends ACLayout {
    /**
     * Null until setData runs.
     */
    protected ACInfusionMaintenance maintenance;

    protected TextView titleTextView;

    protected TextView maintainedByTextView;

    public ACInfusionMaintenanceListView(final Context context) {
        super(context);
    }

    public ACInfusionMaintenanceListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ACInfusionMaintenanceListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public ACInfusionMaintenance getData() {
        return this.maintenance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_infusion_maintenance_list;
    }

    @Override
    protected void initViews() {
        this.titleTextView = (TextView) this.findViewById(R.id.list_title_text_view);
        this.maintainedByTextView = (TextView) this.findViewById(R.id.list_maintained_by_text_view);
    }

    public void setData(InfusionMaintenanceFormatter data) {
        this.maintenance = data.getMaintenance();

        // Date and time are shown as one combined string here, whereas the detail layout splits
        // them into separate rows.
        this.titleTextView.setText(LocalizedDateFormatter.formatDateTime(maintenance.getDateComplete()));
        this.maintainedByTextView.setText(data.getMaintainedByLabel());
    }
}
