/*
 * Shows a one-row summary of an infusion in a list: location, route, status and last maintenance,
 * plus an edit area whose visibility depends on an optional checker. setData relies on initViews
 * having already bound the child views. It keeps the raw infusion so that getData can return the
 * model behind the row.
 */
package com.draderen.careworkerapp.views.infusion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusion;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;

import app.infusion.InfusionFormatter;

public class ACInfusionListView extends ACLayout {
    /**
     * Holds the raw model unwrapped from the last formatter passed to setData, and is null until
     * then.
     */
    protected ACInfusion infusion;

    protected InfusionEditChecker editChecker;

    protected TextView locationTextView;

    protected TextView routeTextView;

    protected TextView statusTextView;

    protected TextView maintenanceTextView;

    protected LinearLayout editLayout;

    public ACInfusionListView(final Context context) {
        super(context);
    }

    public ACInfusionListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ACInfusionListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public ACInfusion getData() {
        return this.infusion;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_infusion_list;
    }

    @Override
    protected void initViews() {
        this.locationTextView = (TextView) this.findViewById(R.id.list_location_text_view);
        this.maintenanceTextView = (TextView) this.findViewById(R.id.list_maintenance_text_view);
        this.routeTextView = (TextView) this.findViewById(R.id.list_route_text_view);
        this.statusTextView = (TextView) this.findViewById(R.id.list_status_text_view);
        this.editLayout = (LinearLayout) this.findViewById(R.id.list_edit_layout);
    }

    public void setData(InfusionFormatter data, InfusionEditChecker editChecker) {
        this.infusion = data.getInfusion();
        this.editChecker = editChecker;

        // Location is read from the raw model, while the other three texts come from the
        // formatter.
        this.locationTextView.setText(this.infusion.getLocation());
        this.routeTextView.setText(data.getRouteDisplay());
        this.statusTextView.setText(data.getStatusFormatted());
        this.maintenanceTextView.setText(data.getLastMaintenanceDisplay());

        // Only show the edit layout if the checker allows editing this infusion
        boolean canEdit = editChecker != null && editChecker.canEdit(this.infusion);
        // A null checker hides the edit area. GONE, rather than INVISIBLE, means the hidden area
        // takes no space in the row.
        editLayout.setVisibility(canEdit ? VISIBLE : GONE);
    }

    /**
     * Supplied by the caller to decide, per infusion, whether the edit controls appear.
     * InfusionAdapter passes the same checker to every row it binds.
     */
    public static interface InfusionEditChecker {
        boolean canEdit(ACInfusion infusion);
    }
}
