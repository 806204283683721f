/*
 * Collects the fields of one visit (client, service, service code, dates, break time, duration
 * choice, forms, activity codes, instructions, comment) and builds an ACVisit from them. Taps on
 * pickers are passed to an ACVisitBuilderDelegate with the current values, and the delegate sends
 * choices back through the public setters. Each setter reports the change to the delegate and
 * updates the fields that depend on it: a new client clears the service and code, a service sets
 * its code, and a code sets the duration and end date. The editing flag, visitId, facility and
 * per-view permission map decide what getVisit sends and which views can be used. The whole state
 * is saved to a Bundle and restored with change notifications switched off.
 */
package com.draderen.careworkerapp.views.schedule.visit;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.client.ACCaseload;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceCode;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.views.form.exception.ACFormIncompleteException;
import com.draderen.careworkerapp.views.form.fields.FieldValueSource;
import com.draderen.careworkerapp.views.schedule.visit.fields.ACVisitDateLayout;
import com.draderen.careworkerapp.views.schedule.visit.fields.ACVisitNumberLayout;
import com.draderen.careworkerapp.views.schedule.visit.fields.ACVisitTextLayout;
import com.draderen.careworkerapp.views.schedule.visit.fields.pickers.ACVisitActivityCodePickerLayout;
import com.draderen.careworkerapp.views.schedule.visit.fields.pickers.ACVisitClientPickerLayout;
import com.draderen.careworkerapp.views.schedule.visit.fields.pickers.ACVisitReportPickerLayout;
import com.draderen.careworkerapp.views.schedule.visit.fields.pickers.ACVisitServiceCodePickerLayout;
import com.draderen.careworkerapp.views.schedule.visit.fields.pickers.ACVisitServicePickerLayout;
import com.draderen.careworkerapp.views.widgets.layout.ACCheckBoxLayout;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;
import com.draderen.core.data.model.AutocompleteItem;
import com.draderen.core.data.model.FormNames;
import com.draderen.core.data.model.IdentifiedItem;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.exceptions.ACApiPermissionException;
import com.draderen.core.util.DateUtil;
import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlagsKt;
import com.draderen.core.util.StringUtils2;
import com.draderen.core.util.ViewUtils;

import app.dates.AgeFormatterKt;
import app.forms.FormSchemaField;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import popups.MessagePopup;

/**
 * A form for creating a single visit
 */
public class ACVisitBuilderLayout extends ACLayout {

    /**
     * Says which date view a picker request belongs to; the same value is passed to the delegate's
     * showDatePicker and showTimePicker and comes back through setDate.
     */
    public enum DateField {
        START_DATE,
        END_DATE,
        DELIVERY_DATE
    }

    // UI
    protected MessagePopup messageBar;
    /**
     * First step of the field chain: servicePicker is enabled only while this picker holds a
     * client.
     */
    protected ACVisitClientPickerLayout clientPicker;
    protected ACVisitServicePickerLayout servicePicker;
    protected ACVisitServiceCodePickerLayout serviceCodePicker;
    /**
     * While checked and a service code is set, the end date comes from the code's duration, and
     * the end date view is disabled.
     */
    protected ACCheckBoxLayout durationCheckBox;
    protected ACVisitDateLayout startDateLayout;
    protected ACVisitDateLayout endDateLayout;
    /**
     * Shown only when the delegate reports the delivery date feature; it accepts a date without a
     * time.
     */
    protected ACVisitDateLayout deliveryDateLayout;
    protected ACVisitNumberLayout breakTimeLayout;
    protected ACVisitTextLayout instructionsLayout;
    protected ACVisitTextLayout commentLayout;
    /**
     * Holds the optional forms, or every form when the required-forms flag is off.
     */
    protected ACVisitReportPickerLayout reportsPicker;
    /**
     * Looked up only when the required-forms flag is on and stays null otherwise, so it is read
     * only behind that flag.
     */
    protected ACVisitReportPickerLayout requiredReportsPicker;
    protected ACVisitActivityCodePickerLayout activityCodesPicker;
    /**
     * Section for instructions and comments, hidden until bindVisit shows it.
     */
    protected LinearLayout editLayout;

    // Data
    protected ACVisitBuilderDelegate delegate;
    /**
     * The six mandatory fields that allFieldsFilled checks; the duration checkbox, delivery date,
     * forms and text fields are not part of it.
     */
    protected Set<FieldValueSource> formFields;
    /**
     * Set by bindVisit or a restore; it makes getVisit copy the id and the edit-only fields, and
     * makes updateEnabledState apply enabledStates.
     */
    protected boolean editing;
    /**
     * Null while creating a new visit; a restore turns any stored value of zero or less back into
     * null.
     */
    protected Integer visitId;
    /**
     * Optional; when set, its id becomes the visit's facility id.
     */
    protected ACClient facility;
    /**
     * Delegate permission per view, filled by resetFieldStates; a view with no entry is not
     * limited.
     */
    protected Map<View, Boolean> enabledStates = new HashMap<>();
    /**
     * Switched off during restoreFromBundle so replaying saved values does not call onFieldChanged
     * for every field.
     */
    protected boolean notificationsEnabled = true;

    /**
     * Names the fields in delegate callbacks such as onFieldChanged and shouldSkipField;
     * getFieldView maps each name to its view.
     */
    public enum BuilderField {
        CLIENT,
        SERVICE,
        SERVICE_CODE,
        USE_DEFAULT_DURATION,
        START_DATE,
        END_DATE,
        DELIVERY_DATE,
        BREAK_TIME,
        ACTIVITY_CODES,
        FORMS,
        INSTRUCTIONS,
        COMMENTS
    }

    public ACVisitBuilderLayout(Context context) {
        super(context);
    }

    public ACVisitBuilderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACVisitBuilderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_visit_builder;
    }

    /**
     * Order matters: the six mandatory views are looked up first, and the delegate taken from the
     * context must be set before isDeliveryDateVisible is asked, or the delivery date stays
     * hidden.
     */
    @Override
    protected void initViews() {
        messageBar = new MessagePopup(getContext());
        formFields = new LinkedHashSet<>();
        formFields.add(initClientPicker());
        formFields.add(initServicePicker());
        formFields.add(initServiceCodePicker());
        formFields.add(initStartDateLayout());
        formFields.add(initEndDateLayout());
        formFields.add(initBreakTimeLayout());
        // The checkbox is set up after the service code picker because it starts disabled, and it
        // is enabled only when a code is set.
        initDurationCheckBox();

        // A host context that implements the delegate interface is used automatically; any other
        // host must call setDelegate.
        if (getContext() instanceof ACVisitBuilderDelegate) {
            setDelegate((ACVisitBuilderDelegate) getContext());
        }

        initDeliveryDateLayout();

        setDeliveryDateVisible(isDeliveryDateVisible());

        editLayout = findViewById(R.id.visit_builder_edit_layout);
        instructionsLayout = findViewById(R.id.visit_builder_instruction_text_layout);
        // The text views do not save their own state through the parent; saveToBundle stores their
        // text and restoreFromBundle puts it back.
        instructionsLayout.setSaveFromParentEnabled(false);
        commentLayout = findViewById(R.id.visit_builder_comment_text_layout);
        commentLayout.setMultiLine();
        commentLayout.setSaveFromParentEnabled(false);
        initReportPickers();
        initActivityCodesPicker();
        // The edit-only section stays hidden for new visits; bindVisit shows it.
        setEditLayoutVisible(false);
    }

    public void setDelegate(ACVisitBuilderDelegate delegate) {
        this.delegate = delegate;
    }

    public void showFirstVisitWarning(String client) {
        // Removes any shown warning first so only one popup is visible, and anchors the new one
        // under the start date text.
        dismissWarning();
        String text = String.format(getString(R.string.visit_create_first_visit_by_warning), client);
        messageBar.show(text, MessagePopup.Position.BOTTOM, startDateLayout.getDateTextView());
    }

    public void setFacility(ACClient value) {
        facility = value;
    }

    public void dismissWarning() {
        // messageBar is created in initViews, so this call can come before setup without failing.
        if (messageBar != null) {
            messageBar.dismiss();
        }
    }

    /**
     * Returns false at the first mandatory field that holds null. The date views start with the
     * current time and break time starts at 0, so in practice the client, service and service code
     * decide the result.
     */
    public boolean allFieldsFilled() {
        for (FieldValueSource field : formFields) {
            if (field.getValue() == null) return false;
        }
        return true;
    }

    private boolean isRequiredFormsEnabled() {
        // Reads the flag on every call rather than caching it, so views set up earlier may not
        // match a later change of the flag.
        return FeatureFlagsKt.isEnabled(FeatureFlag2.REQUIRED_FORMS_ON_CREATE_EDIT_VISIT);
    }

    private boolean canEdit() {
        // Without a delegate no new visit may be created.
        return delegate != null && delegate.canCreateVisit(this);
    }

    private boolean isFieldEnabled(BuilderField field) {
        // Without a delegate every field counts as skipped, so bindVisit disables every view.
        return delegate != null && !delegate.shouldSkipField(this, field);
    }

    private boolean isDeliveryDateVisible() {
        return delegate != null && delegate.hasDeliveryDateFeature(this);
    }

    /**
     * Checks completeness first, then permission; the create permission is checked only for new
     * visits, because an edited visit already exists.
     */
    public ACVisit getVisit() throws ACFormIncompleteException, ACApiPermissionException {
        if (!allFieldsFilled()) throw new ACFormIncompleteException();
        if (!editing && !canEdit()) {
            throw new ACApiPermissionException(getContext().getString(R.string.error_permission_visit_create));
        }

        ACVisit visit = new ACVisit(getClient().getId(), getService().getId(), getStartDate(), getEndDate());
        if (facility != null) {
            visit.setFacilityId(facility.getId());
        }

        // The delivery date is sent as epoch seconds at midnight, and only when the feature is
        // visible and a date is set.
        if (isDeliveryDateVisible() && getDeliveryDate() != null) {
            visit.setDeliveryDate(AgeFormatterKt.toEpochSecondsAtMidnight(getDeliveryDate()));
        }

        visit.setServiceCode(getServiceCode());
        visit.setBreakTime(getBreakTime());
        visit.setUseDefaultDuration(isUsingServiceDuration());

        // Instructions, comment, activity codes and chosen forms are sent only when editing. With
        // the flag on, both picker lists are merged.
        if (editing) {
            visit.setId(visitId);
            visit.setServiceInstructions(getInstructions());
            visit.setComment(getComments());
            visit.setActivityCodes(getActivityCodes());
            visit.setReports(isRequiredFormsEnabled() ? getAllReports() : getReports());
        } else if (isRequiredFormsEnabled()) {
            IdentifiedItem service = getService();

            if (service instanceof ACService) {

                visit.setReports(Optional.ofNullable(((ACService) service).getReports())
                        .orElse(Collections.emptyList())
                );
            }
        }

        return visit;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle from onSaveInstanceState is unpacked: fields are restored from it, then
        // the nested parent state goes to the superclass. Any other state goes straight to the
        // superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable superState = bundle.getParcelable("super_state");
            restoreFromBundle(bundle);

            state = superState;
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = saveToBundle();
        // The parent's own state is nested under "super_state" so onRestoreInstanceState can pull
        // it out again.
        bundle.putParcelable("super_state", super.onSaveInstanceState());

        return bundle;
    }

    private Bundle saveToBundle() {
        Bundle bundle = new Bundle();

        // Client, service code and facility are written without a key and read back by class. The
        // service uses its own key and is read back as an IdentifiedItem.
        SerializableBundleSerializer.putSerializable(getClient(), bundle);
        SerializableBundleSerializer.putSerializableWithKey(getService(), bundle, "extra_service");
        SerializableBundleSerializer.putSerializable(getServiceCode(), bundle);
        SerializableBundleSerializer.putSerializable(facility, bundle);

        // Dates are stored as ISO strings and parsed back with DateUtil.parseIsoDate.
        bundle.putString("extra_start_date", DateUtil.formatIsoDate(getStartDate()));
        bundle.putString("extra_end_date", DateUtil.formatIsoDate(getEndDate()));
        bundle.putString("extra_delivery_date", DateUtil.formatIsoDate(getDeliveryDate()));

        bundle.putBoolean("extra_default_duration", isUsingServiceDuration());
        // Break time is stored only when set; when the key is missing, restore reads 0.
        if (getBreakTime() != null) {
            bundle.putInt("extra_break_time", getBreakTime());
        }

        // The id is stored only when set; Bundle.getInt gives 0 for a missing key, which restore
        // turns into null.
        if (visitId != null) bundle.putInt("extra_visit_id", visitId);
        bundle.putBoolean("extra_is_editing", editing);
        SerializableBundleSerializer.putCollectionLimited(getActivityCodes(), bundle, "extra_activity_codes");

        // With the flag on, both form lists are stored as one list, and setAllReports splits it
        // again by each form's required flag.
        SerializableBundleSerializer.putCollectionLimited(isRequiredFormsEnabled() ? getAllReports() : getReports(), bundle, "extra_reports");
        bundle.putString("extra_service_instructions", getInstructions());
        bundle.putString("extra_comments", getComments());

        return bundle;
    }

    private void restoreFromBundle(Bundle bundle) {
        // The setters' field chain still runs while notifications are off, so the order of the
        // following calls matters.
        notificationsEnabled = false;

        facility = (ACClient) SerializableBundleSerializer.getSerializable(bundle, ACClient.class);
        // setClient clears the service and code, so the service and code must be restored after
        // it.
        setClient((ACCaseload) SerializableBundleSerializer.getSerializable(bundle, ACCaseload.class));
        setService((IdentifiedItem) SerializableBundleSerializer.getSerializableByKey(bundle, "extra_service"),
                (ACServiceCode) SerializableBundleSerializer.getSerializable(bundle, ACServiceCode.class));
        // The duration choice goes before the dates; setStartDate then moves the end date, which
        // the saved end date overwrites just after.
        setUseServiceDuration(bundle.getBoolean("extra_default_duration"));
        setBreakTime(bundle.getInt("extra_break_time"));

        Date startDate = DateUtil.parseIsoDate(bundle.getString("extra_start_date"));
        Date endDate = DateUtil.parseIsoDate(bundle.getString("extra_end_date"));
        Date deliveryDate = DateUtil.parseIsoDate(bundle.getString("extra_delivery_date"));

        // A missing or unparsable date leaves the view's current value as it is.
        if (startDate != null) setStartDate(startDate);
        if (endDate != null) setEndDate(endDate);
        if (deliveryDate != null) setDeliveryDate(deliveryDate);

        editing = bundle.getBoolean("extra_is_editing");
        visitId = bundle.getInt("extra_visit_id");

        // getInt returns 0 when no id was saved, so any value of zero or less means a new visit.
        if (visitId <= 0) visitId = null;

        setActivityCodes(SerializableBundleSerializer.getListByKey(bundle, "extra_activity_codes"));
        // A null list leaves both form pickers unchanged.
        setAllReports(SerializableBundleSerializer.getListByKey(bundle, "extra_reports"));
        setInstructions(bundle.getString("extra_service_instructions"));
        setComment(bundle.getString("extra_comments"));

        // Turned back on only after every field is set, so the delegate gets no change events from
        // the restore itself.
        notificationsEnabled = true;
    }

    private void notifyClientClick() {
        // The delegate shows the client choice and answers through setClient; the current client
        // is passed so it can be preselected.
        if (delegate != null) delegate.loadCaseloads(this, getClient());
    }

    private void notifyServicePickerClick() {
        // Sends the client with the service so the delegate can offer that client's services.
        if (delegate != null) delegate.onClientAndServiceChosen(this, getClient(), getService());
    }

    private void notifyServiceCodeClick() {
        if (delegate != null) delegate.onServiceCodeRequested(this, getService(), getServiceCode());
    }

    private void notifyActivityCodesClick() {
        // Passes the current activity codes; the delegate answers through setActivityCodes.
        if (delegate != null) delegate.onServicesListChanged(this, getActivityCodes());
    }

    private void notifyDateClick(DateField field) {
        // Sends the current value of the tapped date. The start and end getters fall back to now,
        // while the delivery date may be null.
        Date currentDate = null;
        switch (field) {
            case START_DATE:
                currentDate = getStartDate();
                break;
            case END_DATE:
                currentDate = getEndDate();
                break;
            case DELIVERY_DATE:
                currentDate = getDeliveryDate();
                break;
        }

        if (delegate != null) delegate.showDatePicker(this, currentDate, field);
    }

    /**
     * Only the start and end views have a time listener, because the delivery date view does not
     * allow a time.
     */
    private void notifyTimeClick(DateField field) {
        Date currentDate = null;
        switch (field) {
            case START_DATE:
                currentDate = getStartDate();
                break;
            case END_DATE:
                currentDate = getEndDate();
                break;
            case DELIVERY_DATE:
                currentDate = getDeliveryDate();
                break;
            default:
                break;
        }

        if (delegate != null) delegate.showTimePicker(this, currentDate, field);
    }

    private void notifyReportsClick() {
        // Passes only the optional forms, so the delegate's choice never includes the read-only
        // required ones.
        if (delegate != null) delegate.populateClientItems(this, getClient(), getReports());
    }

    private void notifyFieldChanged(BuilderField field) {
        // Skipped during restoreFromBundle.
        if (!notificationsEnabled) {
            return;
        }
        if (delegate != null) delegate.onFieldChanged(this, field);
    }

    private ACVisitClientPickerLayout initClientPicker() {
        clientPicker = findViewById(R.id.visit_builder_client_picker_layout);
        clientPicker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClientClick();
            }
        });

        return clientPicker;
    }

    private ACVisitDateLayout initEndDateLayout() {
        endDateLayout = findViewById(R.id.visit_builder_end_date_layout);
        // Starts at the current time, so the form is complete without a date choice.
        endDateLayout.setValue(new Date());
        endDateLayout.setTimeClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyTimeClick(DateField.END_DATE);
            }
        });
        endDateLayout.setDateClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDateClick(DateField.END_DATE);
            }
        });
        // Disabled at first because the duration checkbox starts checked;
        // setUseServiceDuration(false) enables it.
        updateEnabledState(endDateLayout, false);

        return endDateLayout;
    }

    private void initDeliveryDateLayout() {
        deliveryDateLayout = findViewById(R.id.visit_builder_delivery_date_layout);
        // Date only: no time listener is set for this view.
        deliveryDateLayout.setTimeAllowed(false);
        deliveryDateLayout.setDateClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDateClick(DateField.DELIVERY_DATE);
            }
        });
    }

    private void setDeliveryDateVisible(boolean visible) {
        deliveryDateLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    private ACVisitDateLayout initStartDateLayout() {
        startDateLayout = findViewById(R.id.visit_builder_start_date_layout);
        // Starts at the current time; getStartDate also falls back to now if the view is later
        // empty.
        startDateLayout.setValue(new Date());
        startDateLayout.setTimeClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyTimeClick(DateField.START_DATE);
            }
        });
        startDateLayout.setDateClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDateClick(DateField.START_DATE);
            }
        });

        return startDateLayout;
    }

    private void initActivityCodesPicker() {
        activityCodesPicker = findViewById(R.id.visit_builder_activity_codes_layout);
        activityCodesPicker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyActivityCodesClick();
            }
        });
    }

    private ACVisitNumberLayout initBreakTimeLayout() {
        breakTimeLayout = findViewById(R.id.visit_builder_break_time_layout);
        // Starts at 0 so break time never blocks allFieldsFilled.
        breakTimeLayout.setValue(0);

        return breakTimeLayout;
    }

    private void initReportPickers() {
        reportsPicker = findViewById(R.id.visit_builder_reports_layout);
        reportsPicker.setOnClickListener(this::onReportsClick);

        // The required-forms picker is shown read-only: it is not clickable and its arrow is
        // hidden, because its contents come from the visit's required forms.
        if (isRequiredFormsEnabled()) {
            requiredReportsPicker = findViewById(R.id.visit_builder_required_reports_layout);
            findViewById(R.id.visit_builder_required_reports_line).setVisibility(View.VISIBLE);
            requiredReportsPicker.setVisibility(View.VISIBLE);
            requiredReportsPicker.setClickable(false);
            requiredReportsPicker.findViewById(R.id.visit_field_picker_arrow).setVisibility(View.GONE);
        }
    }

    private ACVisitServicePickerLayout initServicePicker() {
        servicePicker = findViewById(R.id.visit_builder_service_picker_layout);
        servicePicker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyServicePickerClick();
            }
        });
        // Disabled until setClient receives a non-null client.
        updateEnabledState(servicePicker, false);

        return servicePicker;
    }

    private ACVisitServiceCodePickerLayout initServiceCodePicker() {
        serviceCodePicker = findViewById(R.id.visit_builder_service_code_picker_layout);
        serviceCodePicker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyServiceCodeClick();
            }
        });
        // Disabled until setService receives a non-null service.
        updateEnabledState(serviceCodePicker, false);

        return serviceCodePicker;
    }

    private void onReportsClick(View view) {
        notifyReportsClick();
    }

    private void initDurationCheckBox() {
        durationCheckBox = findViewById(R.id.visit_builder_duration_checkbox_layout);
        durationCheckBox.setShowCheckBoxOnRight(true);
        // Starts checked, so the end date follows the code's duration once a code is chosen; the
        // title starts with a duration of 0.
        durationCheckBox.setChecked(true);
        durationCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles and applies the choice only while the checkbox is enabled, which
                // setServiceCode allows only when a code is set.
                if (v.isEnabled()) {
                    durationCheckBox.toggle();
                    setUseServiceDuration(durationCheckBox.isChecked());
                }
            }
        });
        updateEnabledState(durationCheckBox, false);
        setServiceDuration(0);
    }

    // While editing, a field is only enabled if the delegate allows it
    private void updateEnabledState(View view, boolean enabled) {
        // The null check avoids unboxing a missing entry; while creating, the map is ignored and
        // the caller's value is used as given.
        if (editing && enabledStates.get(view) != null) {
            enabled = enabled && enabledStates.get(view);
        }
        ViewUtils.setEnabled(view, enabled);
    }

    private void setEditLayoutVisible(boolean visible) {
        editLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Fills the view with the specified visit
     */
    public void bindVisit(ACVisit visit) {
        // editing must be true before resetFieldStates, or updateEnabledState would ignore the
        // delegate's permissions.
        visitId = visit.getId();

        editing = true;
        setEditLayoutVisible(true);
        resetFieldStates();

        // Each setter runs the field chain. setClient clears the service and code and re-enables
        // pickers by value, still limited by the permissions just stored.
        setClient(visit.getClient());
        setService(visit.getService(), visit.getServiceCode());
        setServiceCode(visit.getServiceCode());
        setUseServiceDuration(visit.useDefaultDuration());
        setStartDate(visit.getStartDate());
        setEndDate(visit.getEndDate());
        setBreakTime(visit.getGetBreakTime());
        setActivityCodes(visit.getActivityCodes());
        // With the flag on, the visit's forms are split into the required picker and the optional
        // picker.
        setAllReports(visit.getReports());
        setInstructions(visit.getServiceInstructions());

        // Delivery date visibility is checked again because the delegate may report the feature
        // differently than at setup.
        if (isDeliveryDateVisible()) {
            setDeliveryDateVisible(true);
            // The visit holds the delivery date in seconds
            if (visit.getDeliveryDate() != null)
                setDeliveryDate(visit.getDeliveryDate() * 1000L);
        } else {
            setDeliveryDateVisible(false);
        }
    }

    /*
        Getters / Setters
     */

    public IdentifiedItem getService() {
        return servicePicker.getValue();
    }

    public ACCaseload getClient() {
        return clientPicker.getValue();
    }

    public ACServiceCode getServiceCode() {
        return serviceCodePicker.getValue();
    }

    public Integer getBreakTime() {
        return breakTimeLayout.getValue();
    }

    public Date getStartDate() {
        Date date = startDateLayout.getValue();
        // Falls back to now, so date logic such as updateEndDate never gets null.
        return date != null ? date : new Date();
    }

    public Date getDeliveryDate() {
        return deliveryDateLayout.getValue();
    }

    public Date getEndDate() {
        Date date = endDateLayout.getValue();
        // Falls back to now, like getStartDate.
        return date != null ? date : new Date();
    }

    public String getComments() {
        return commentLayout.getValue();
    }

    public boolean isUsingServiceDuration() {
        return durationCheckBox.isChecked();
    }

    public List<AutocompleteItem> getActivityCodes() {
        return activityCodesPicker.getValue();
    }

    public String getInstructions() {
        return instructionsLayout.getValue();
    }

    public List<FormSchemaField> getAllReports() {
        // Returns a new list with the optional forms first and the required ones after; a null
        // list from either picker adds nothing. Callers use it only when the flag is on, since the
        // required picker exists only then.
        List<FormSchemaField> allReports = new ArrayList<>();
        Optional.ofNullable(getReports()).ifPresent(allReports::addAll);
        Optional.ofNullable(getRequiredReports()).ifPresent(allReports::addAll);
        return allReports;
    }

    public List<FormSchemaField> getReports() {
        return reportsPicker.getValue();
    }

    public List<FormSchemaField> getRequiredReports() {
        return requiredReportsPicker.getValue();
    }

    /*
        Data State Setters
     */

    public void setClient(ACCaseload client) {
        // Changing the client clears the service, which clears the code, disables the duration
        // checkbox and recomputes the end date; the service picker is then enabled only if there
        // is a client.
        clientPicker.setValue(client);
        clientPicker.setDisplayValue(client == null ? null : client.getFullName());
        notifyFieldChanged(BuilderField.CLIENT);

        setService(null);
        setServiceCode(null);
        updateEnabledState(servicePicker, client != null);
    }

    public void setService(ACService service) {
        // A null service passes a null code, so clearing the service also clears the code.
        setService(service, service == null ? null : service.getServiceCode());
    }

    public void setService(IdentifiedItem service, ACServiceCode serviceCode) {
        // The given code is applied right away, and the code picker is enabled only when a service
        // is set.
        servicePicker.setValue(service);
        servicePicker.setDisplayValue(service == null ? null : service.getName());
        notifyFieldChanged(BuilderField.SERVICE);

        setServiceCode(serviceCode);
        updateEnabledState(serviceCodePicker, service != null);
    }


    public void setServiceCode(ACServiceCode serviceCode) {
        // The checkbox is enabled only with a code, its title shows the code's duration or 0, and
        // the end date is recomputed. Passing the current start date keeps the span unless the
        // service duration applies: start 9:00, end 10:30 gives 90 minutes, so the end stays
        // 10:30.
        serviceCodePicker.setValue(serviceCode);
        serviceCodePicker.setDisplayValue(serviceCode == null ? null : serviceCode.getName());
        notifyFieldChanged(BuilderField.SERVICE_CODE);

        updateEnabledState(durationCheckBox, serviceCode != null);
        setServiceDuration(serviceCode != null ? serviceCode.getDuration() : 0);
        updateEndDate(getStartDate());
    }

    public void setUseServiceDuration(boolean value) {
        // The end date can be edited only when the service duration is not used; the end date is
        // then recomputed from the current start.
        durationCheckBox.setChecked(value);
        notifyFieldChanged(BuilderField.USE_DEFAULT_DURATION);
        updateEnabledState(endDateLayout, !value);
        updateEndDate(getStartDate());
    }

    public void setStartDate(Date date) {
        // The old start is read before it is overwritten so updateEndDate can keep the span. Start
        // 9:00, end 10:00, new start 13:00 gives 60 minutes, so the end moves to 14:00; with the
        // service duration on and a 45-minute code, the end becomes 13:45.
        Date currentStartDate = getStartDate();
        startDateLayout.setValue(date);
        notifyFieldChanged(BuilderField.START_DATE);

        updateEndDate(currentStartDate);
    }

    public void setDeliveryDate(Date date) {
        deliveryDateLayout.setValue(date);
        notifyFieldChanged(BuilderField.DELIVERY_DATE);
    }

    /**
     * Expects milliseconds; bindVisit converts the visit's seconds before calling it.
     */
    public void setDeliveryDate(Long timeMillis) {
        deliveryDateLayout.setValue(new Date(timeMillis));
        notifyFieldChanged(BuilderField.DELIVERY_DATE);
    }

    // Places the end date after the start date, using the service duration
    // or the duration between the previous start date and the current end date
    private void updateEndDate(Date previousDate) {
        // Example: with no code or the checkbox unchecked, start 9:00 and end 11:00, and a
        // previous start of 9:00, the span is 120 minutes, so the end stays at 11:00.
        Date date = getStartDate();
        ACServiceCode code = getServiceCode();

        if (isUsingServiceDuration() && code != null) {
            setEndDateAfter(date, code.getDuration());
        } else {
            setEndDateAfter(date, minutesBetween(previousDate, getEndDate()));
        }
    }

    private int minutesBetween(Date previous, Date current) {
        // Gives whole minutes with leftover seconds dropped, and is negative when the end is
        // before the previous start: a gap of 90,000 ms gives 1.
        return (int) (current.getTime() - previous.getTime()) / 60000;
    }

    private void setEndDateAfter(Date date, int minutes) {
        // Calendar rolls into the next day as needed: 23:30 plus 60 minutes gives 00:30 the next
        // day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, minutes);
        setEndDate(calendar.getTime());
    }

    public void setEndDate(Date date) {
        // Does not move any other date and does not check that the end is after the start.
        endDateLayout.setValue(date);
        notifyFieldChanged(BuilderField.END_DATE);
    }

    public void setBreakTime(int minutes) {
        breakTimeLayout.setValue(minutes);
        notifyFieldChanged(BuilderField.BREAK_TIME);
    }

    public void setComment(String comment) {
        commentLayout.setValue(comment);
        notifyFieldChanged(BuilderField.COMMENTS);
    }

    public void setActivityCodes(List<AutocompleteItem> items) {
        // The description shows the codes as a bullet list, or an empty-state message when there
        // are none.
        activityCodesPicker.setValue(items);
        activityCodesPicker.setDescription(describeActivityCodes(items));
        notifyFieldChanged(BuilderField.ACTIVITY_CODES);
    }

    public void setInstructions(String instructions) {
        instructionsLayout.setValue(instructions);
        notifyFieldChanged(BuilderField.INSTRUCTIONS);
    }

    public void setAllReports(List<FormSchemaField> reports) {
        // A null list changes nothing and sends no FORMS change.
        if (reports == null) {
            return;
        }
        if (isRequiredFormsEnabled()) {
            // partitioningBy always returns both the true and false keys, so each picker gets a
            // list, possibly empty. For example, required A and optional B put [A] in the required
            // picker and [B] in the other one.
            Map<Boolean, List<FormSchemaField>> partitionedForms = reports.stream().collect(
                    Collectors.partitioningBy(ACVisitBuilderLayout::isRequired));
            setReportPicker(reportsPicker, R.string.other_forms, partitionedForms.get(Boolean.FALSE));
            setReportPicker(requiredReportsPicker, R.string.required_forms, partitionedForms.get(Boolean.TRUE));

            notifyFieldChanged(BuilderField.FORMS);
        } else {
            // With the flag off, every form goes into the single picker, whatever its required
            // flag.
            setOtherReports(reports);
        }
    }

    public void setOtherReports(List<FormSchemaField> reports) {
        // Titles the one picker with the general forms label, unlike the split titles used under
        // the flag.
        reportsPicker.setTitle(getContext().getString(R.string.forms));
        reportsPicker.setValue(reports);
        reportsPicker.setDescription(describeForms(reports));
        notifyFieldChanged(BuilderField.FORMS);
    }

    /**
     * Sets the title, value and description together so the picker's text always matches its list.
     */
    private void setReportPicker(ACVisitReportPickerLayout reportPicker, int resId, List<FormSchemaField> reports) {
        reportPicker.setTitle(getContext().getString(resId));
        reportPicker.setValue(reports);
        reportPicker.setDescription(describeForms(reports));
    }

    private static boolean isRequired(FormSchemaField field) {
        // A null required value counts as not required.
        return Boolean.TRUE.equals(field.isRequired());
    }

    private String describeForms(List<FormSchemaField> forms) {
        // A null or empty list shows the no-forms message instead of an empty bullet list.
        if (forms == null || forms.isEmpty()) {
            return getContext().getString(R.string.message_no_forms);
        }

        return StringUtils2.formatBulletList(FormNames.namesOf(forms), false);
    }

    private String describeActivityCodes(List<AutocompleteItem> activityCodes) {
        if (activityCodes == null || activityCodes.isEmpty()) {
            return getContext().getString(R.string.visit_activity_codes_description_empty);
        }

        List<String> parts = new ArrayList<>();
        for (AutocompleteItem item : activityCodes) {
            // Joins each code's name and description with " : " into one bullet entry.
            String description = StringUtils2.appendPart(item.getName(), item.getDescription(), " : ");
            parts.add(description);
        }
        return StringUtils2.formatBulletList(parts, false);
    }

    public void setDate(Date date, DateField field) {
        switch (field) {
            case START_DATE:
                // When a new start date is later than the delivery date, the delivery date moves
                // up to it: delivery Monday and new start Tuesday gives delivery Tuesday.
                setStartDate(date);
                if (getDeliveryDate() != null && date.after(getDeliveryDate())) {
                    setDeliveryDate(date);
                }
                break;
            case END_DATE:
                setEndDate(date);
                break;
            case DELIVERY_DATE:
                setDeliveryDate(date);
                break;
        }
    }

    private void resetFieldStates() {
        // A new map replaces the old one, so permissions from an earlier visit do not carry over.
        enabledStates = new HashMap<>();
        for (BuilderField field : BuilderField.values()) {
            View view = getFieldView(field);
            enabledStates.put(view, isFieldEnabled(field));
            // Asks for enabled, so each view ends up enabled exactly when the delegate allows that
            // field.
            updateEnabledState(view, true);
        }
    }

    /**
     * Each BuilderField value has its own case, so the default branch is not reached for the
     * current values. FORMS maps only to the optional picker, so the required picker's state is
     * not changed by permissions.
     */
    protected View getFieldView(BuilderField field) {
        switch (field) {
            case CLIENT:
                return clientPicker;
            case SERVICE:
                return servicePicker;
            case SERVICE_CODE:
                return serviceCodePicker;
            case USE_DEFAULT_DURATION:
                return durationCheckBox;
            case START_DATE:
                return startDateLayout;
            case END_DATE:
                return endDateLayout;
            case BREAK_TIME:
                return breakTimeLayout;
            case DELIVERY_DATE:
                return deliveryDateLayout;
            case ACTIVITY_CODES:
                return activityCodesPicker;
            case FORMS:
                return reportsPicker;
            case INSTRUCTIONS:
                return instructionsLayout;
            case COMMENTS:
                return commentLayout;
            default:
                return null;
        }
    }

    private void setServiceDuration(int duration) {
        // Only changes the checkbox title, putting the duration into the format string; the end
        // date logic reads the duration from the code itself.
        durationCheckBox.setTitle(String.format(getContext().getString(R.string.visit_builder_duration_format), duration));
    }
}
