/*
 * Renders one infusion as two key-value sections, status and information, whose containers are
 * looked up in initViews. setInfusion stores the formatter and the name lookup, clears both
 * sections and then refills them in a fixed order, so calling it again replaces the rows rather
 * than appending to them. Most values are display strings from the formatter. The creator's name
 * arrives through a callback and is written into a row that starts out showing a dash.
 */
package com.draderen.careworkerapp.views.infusion;

import android.content.Context;
import android.util.AttributeSet;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusion;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;
import com.draderen.careworkerapp.views.widgets.layout.keyvalue.ACKeyValueContainerLayout;
import com.draderen.careworkerapp.views.widgets.layout.keyvalue.KeyValueItem;

import callback.NameCallback;
import app.datetime.LocalizedDateFormatter;
import app.employee.api.EmployeeNameLookup;
import app.infusion.InfusionFormatter;

public class ACInfusionDetailLayout extends ACLayout {

    private ACKeyValueContainerLayout infusionInformationLayout;

    private ACKeyValueContainerLayout infusionStatusLayout;

    /**
     * Wraps the infusion being shown, and is also where the populate methods get the raw
     * ACInfusion model.
     */
    private InfusionFormatter infusion;

    private EmployeeNameLookup employeeNameLoader;

    public ACInfusionDetailLayout(Context context) {
        super(context);
    }

    public ACInfusionDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACInfusionDetailLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_infusion_detail;
    }

    @Override
    protected void initViews() {
        infusionStatusLayout = (ACKeyValueContainerLayout) findViewById(R.id.infusion_status_layout);
        infusionInformationLayout = (ACKeyValueContainerLayout) findViewById(R.id.infusion_information_layout);
    }

    /**
     * setInfusion calls this before repopulating, so rows from a previously shown infusion do not
     * remain.
     */
    public void refreshLayouts() {
        infusionStatusLayout.clearItems();
        infusionInformationLayout.clearItems();
    }

    /**
     * Both fields must be assigned before the populate calls, because those methods read
     * this.infusion and employeeNameLoader instead of taking them as parameters.
     */
    public void setInfusion(InfusionFormatter infusion, EmployeeNameLookup employeeNameLoader) {
        this.employeeNameLoader = employeeNameLoader;
        this.infusion = infusion;

        // clear all the layouts
        refreshLayouts();

        populateStatus(infusionStatusLayout);
        populateInformation(infusionInformationLayout);
    }

    private void populateStatus(ACKeyValueContainerLayout keyValueLayout) {
        final ACInfusion infusion = this.infusion.getInfusion();
        keyValueLayout.addTextItem(getString(R.string.infusion_label_status), this.infusion.getStatusDisplay());
        // The row is added with a dash placeholder and its handle is kept, so the name can be
        // filled in whenever the lookup reports back. If the callback never fires, the dash stays.
        final KeyValueItem createdBy = keyValueLayout.addTextItem(getString(R.string.created_by), "-");
        employeeNameLoader.getEmployeeName(infusion.getCreateEmployeeId(), new NameCallback() {
            @Override
            public void onNameLoaded(final String name) {
                createdBy.setValue(name);
            }
        });
        // The creation date is formatted here from the raw model, while the maintenance date
        // arrives already formatted from the formatter.
        keyValueLayout.addTextItem(getString(R.string.created_date),
                LocalizedDateFormatter.formatDate(infusion.getCreatedDate()));
        keyValueLayout.addTextItem(getString(R.string.infusion_label_maintenance), this.infusion.getLastMaintenanceDate());
    }

    private void populateInformation(ACKeyValueContainerLayout keyValueLayout) {
        // The local variable shadows the field. A bare infusion.* reads raw model values (device
        // size, PRN adapter, lumen, description), while this.infusion.* reads formatter labels.
        final ACInfusion infusion = this.infusion.getInfusion();
        keyValueLayout.addTextItem(getString(R.string.infusion_label_route), this.infusion.getRouteOnlyDisplay());
        keyValueLayout.addTextItem(getString(R.string.infusion_label_infusion_method),
                this.infusion.getInfusionMethodLabel());
        keyValueLayout.addTextItem(getString(R.string.infusion_label_pump_type), this.infusion.getPumpTypeLabel());
        keyValueLayout.addTextItem(getString(R.string.infusion_label_device_type), this.infusion.getDeviceTypeDisplay());
        keyValueLayout.addTextItem(getString(R.string.infusion_label_device_size), infusion.getDeviceSize());
        keyValueLayout.addTextItem(getString(R.string.infusion_label_prn_adapter), infusion.getPrnAdapter());
        keyValueLayout.addTextItem(getString(R.string.infusion_label_lumen), infusion.getLumen());
        keyValueLayout.addTextItem(getString(R.string.infusion_label_description), infusion.getDescription());
    }
}
