/*
 * Describes a single visit that belongs to a schedule offer and exposes its times through
 * IACVisit. Instances either come from JSON or are built directly from an offer's details, and
 * such a built visit carries the offer's id in schedule_offer_id.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler.offers;

import com.draderen.careworkerapp.data_legacy.model.IACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACAnonymousLocation;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceCode;
import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import ixrorix.PersistedField;

public class ACScheduleOfferVisit extends SummarizableEntity<Integer> implements IACVisit {

    public static final String FIELD_ADDRESS = "address";
    public static final String FIELD_ANONYMOUS_LOCATION = "anonymous_location";
    public static final String FIELD_END_AT = "end_at";
    public static final String FIELD_MODIFIED_SINGLE = "modified_single";
    public static final String FIELD_SCHEDULE_OFFER_ID = "schedule_offer_id";
    public static final String FIELD_SERVICE_CODE = "service_code";
    public static final String FIELD_SERVICE_INSTRUCTIONS = "service_instructions";
    public static final String FIELD_START_AT = "start_at";


    /**
     * A nullable Boolean, so an absent JSON value stays null until isModifiedSingle converts it.
     */
    @SerializedName("modified_single")
    private Boolean _isModifiedSingle;

    @SerializedName("service_code")
    private ACServiceCode _serviceCode;

    @SerializedName("service_instructions")
    private String _serviceInstructions;

    @SerializedName("id")
    @PersistedField()
    private Integer _id;

    @SerializedName("address")
    @PersistedField
    private String _address;

    @SerializedName("start_at")
    @PersistedField
    private Date _startAt;

    @SerializedName("end_at")
    @PersistedField
    private Date _endAt;

    @SerializedName("anonymous_location")
    private ACAnonymousLocation _anonymousLocation;

    @SerializedName("schedule_offer_id")
    @PersistedField
    private Integer _scheduleOfferId;


    @Override
    public Integer getId() {
        return _id;
    }

    ACScheduleOfferVisit() {
    }

    /**
     * Requires the offer to have details. Values are copied from the details, so a recurring offer
     * gets an end time of its start plus its duration. The service code, instructions and modified
     * flag are left unset.
     */
    public ACScheduleOfferVisit(ACScheduleOffer scheduleOffer) {
        _id = 0; // Placeholder ID
        _address = scheduleOffer.getDetails().getAddress();
        _startAt = scheduleOffer.getDetails().getStartDate();
        _endAt = scheduleOffer.getDetails().getEndDate();
        _anonymousLocation = scheduleOffer.getDetails().getAnonymousLocation();
        // Links the visit back to its source offer, since the visit's own id is not the offer's.
        _scheduleOfferId = scheduleOffer.getId();
    }

    public String getAddress() {
        return _address;
    }

    public ACAnonymousLocation getAnonymousLocation() {
        return _anonymousLocation;
    }

    @Override
    public Date getEndDate() {
        return _endAt;
    }

    public Integer getScheduleOfferId() {
        return _scheduleOfferId;
    }

    public ACServiceCode getServiceCode() {
        return _serviceCode;
    }

    public String getServiceInstructions() {
        return _serviceInstructions;
    }

    @Override
    public Date getStartDate() {
        return _startAt;
    }

    public boolean isModifiedSingle() {
        // Treats a missing flag as false.
        return _isModifiedSingle != null && _isModifiedSingle;
    }
}
