/*
 * Shows a referral's summary as labelled fields in an ACKeyValueContainerLayout. setReferral reads
 * values from the referral and its service referral and adds one row per field, with each label
 * given by a string resource id. Two required-by dates are formatted with the localized date-time
 * formatter, and the client address is built with an Android string resolver. Frequency summaries
 * are joined into a single bullet-list string; the other values are passed as the model returns
 * them. The container is found in initViews, which must have run before setReferral.
 */
package com.draderen.careworkerapp.views.referral;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.intake.ACReferral;
import com.draderen.careworkerapp.data_legacy.model.intake.ACServiceReferral;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;
import com.draderen.careworkerapp.views.widgets.layout.keyvalue.ACKeyValueContainerLayout;

import app.datetime.LocalizedDateFormatter;
import app.text.util.AndroidStringResolver;

import com.draderen.core.util.StringUtils2;

public class ACReferralSummaryLayout extends ACLayout implements ReferralView {

    /**
     * Receives every summary row and is filled only by setReferral.
     */
    private ACKeyValueContainerLayout keyValueContainer;

    public ACReferralSummaryLayout(Context context) {
        super(context);
    }

    public ACReferralSummaryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACReferralSummaryLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_referral_summary;
    }

    /**
     * The layout itself is the view that a ReferralView caller shows.
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void initViews() {
        keyValueContainer = (ACKeyValueContainerLayout) findViewById(R.id.referral_key_value_container_layout);
    }

    @Override
    public void setReferral(ACReferral referral) throws Exception {
        // Needed only by getClientAddress below, which builds the address text using app strings.
        AndroidStringResolver stringResolver = new AndroidStringResolver(getContext());
        ACServiceReferral serviceReferral = referral.getServiceReferral();

        // The transmission date, and the expected end date below, are passed without formatting,
        // unlike the two required-by dates that follow.
        keyValueContainer.addItemFromResource(R.string.referral_transmission_date, serviceReferral.getTransmissionDate());
        // The required-by dates go through LocalizedDateFormatter so they follow the device's date
        // and time format.
        keyValueContainer.addItemFromResource(R.string.referral_service_required_date, LocalizedDateFormatter.formatDateTime(serviceReferral.getServiceRequiredByDate()));
        keyValueContainer.addItemFromResource(R.string.referral_first_visit_required_date, LocalizedDateFormatter.formatDateTime(serviceReferral.getFirstVisitRequiredByDate()));
        keyValueContainer.addItemFromResource(R.string.referral_expected_end_date, serviceReferral.getProviderEndDate());
        // Source, request type and delivery code come from the referral itself; all other fields
        // come from its service referral.
        keyValueContainer.addItemFromResource(R.string.referral_source,             referral.getReferralSource());
        keyValueContainer.addItemFromResource(R.string.referral_request_type,       referral.getRequestType());
        keyValueContainer.addItemFromResource(R.string.referral_type,               serviceReferral.getReferralType());
        keyValueContainer.addItemFromResource(R.string.referral_service_type,       serviceReferral.getServiceType());
        keyValueContainer.addItemFromResource(R.string.referral_delivery_code,      referral.getDeliveryCode());
        keyValueContainer.addItemFromResource(R.string.referral_service_delivery_type, serviceReferral.getServiceDeliveryType());
        keyValueContainer.addItemFromResource(R.string.referral_priority_rating,    serviceReferral.getServicePriorityRating());
        keyValueContainer.addItemFromResource(R.string.referral_brn_number,         serviceReferral.getBillingReferenceNumber());
        keyValueContainer.addItemFromResource(R.string.referral_client_identifier,  serviceReferral.getClientIdentifier());
        keyValueContainer.addItemFromResource(R.string.referral_offer_id,           serviceReferral.getOfferId());
        keyValueContainer.addItemFromResource(R.string.referral_service_assignment_id, serviceReferral.getServiceAssignmentId());
        keyValueContainer.addItemFromResource(R.string.referral_caseload,           serviceReferral.getReferralCaseload());
        keyValueContainer.addItemFromResource(R.string.referral_notification_notes, serviceReferral.getNotificationNotes());
        keyValueContainer.addItemFromResource(R.string.referral_provider_instructions, serviceReferral.getProviderInstructions());
        keyValueContainer.addItemFromResource(R.string.referral_focus_of_intervention, serviceReferral.getFocusOfIntervention());
        keyValueContainer.addItemFromResource(R.string.referral_service_plan_goals, serviceReferral.getServicePlanGoals());
        keyValueContainer.addItemFromResource(R.string.referral_treatment_orders,   serviceReferral.getTreatmentOrders());
        // The client block follows: name, address, postal code and preferred language.
        keyValueContainer.addItemFromResource(R.string.client_name,                 serviceReferral.getClientFullName());
        keyValueContainer.addItemFromResource(R.string.referral_client_address,     serviceReferral.getClientAddress(stringResolver));
        keyValueContainer.addItemFromResource(R.string.referral_postal_code,        serviceReferral.getClientPostalCode());
        keyValueContainer.addItemFromResource(R.string.referral_preferred_language, serviceReferral.getClientPreferredLanguage());
        // The list of frequency summaries is collapsed into one bullet-list string so it fits a
        // single value row.
        keyValueContainer.addItemFromResource(R.string.frequencies,                 StringUtils2.formatBulletList(serviceReferral.getFrequencySummaries(), false));
    }
}
