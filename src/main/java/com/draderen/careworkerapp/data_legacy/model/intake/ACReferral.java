/*
 * Wraps a patient intake referral JSON object: scalar values are read on demand through the
 * DataModel getters with defaults, while the nested payload is parsed once at construction. Both
 * JSON constructors run the base parse and then init, which requires a payload object and
 * otherwise throws a required-field validation exception naming "payload". Building the payload in
 * turn requires a service referral, which is cached here for direct access. The no-arg constructor
 * skips init, leaving the payload and service referral null.
 */
package com.draderen.careworkerapp.data_legacy.model.intake;

import com.draderen.core.data.model.DataModel;
import com.draderen.core.data.validation.ACRequiredFieldValidationException;
import com.draderen.core.util.JsonUtil;

import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;

/**
 * Data model for the patient intake referral.
 */
public class ACReferral extends DataModel {
    public static final String CREATION_TIME = "creation_time";
    public static final String DELIVERY_CODE = "delivery_code";
    public static final String ID = "id";
    public static final String MESSAGE_ID = "message_id";
    public static final String PATIENT_ID = "patient_id";
    public static final String PAYLOAD = "payload";
    public static final String PROCESSED_TIME = "processed_time";
    public static final String REFERRAL_SOURCE = "referral_source";
    public static final String REQUEST_TYPE = "request_type";
    public static final String SERVICE_CODE = "service_code";
    public static final String STATUS = "status";
    public static final String TENANT = "tenant";

    /**
     * Returned through getRequiredKeys; the payload is not listed here because init checks it
     * separately.
     */
    private static final String[] REQUIRED_KEYS = new String[]{
            ID,
            PATIENT_ID
    };

    private ACReferralPayload _payload;
    private ACServiceReferral _serviceReferral;

    public ACReferral() {
    }

    public ACReferral(JSONObject jsonObject) throws Exception {
        super(jsonObject);
        init();
    }

    public ACReferral(String jsonString) throws Exception {
        super(jsonString);
        init();
    }

    private void init() throws Exception {
        // The presence check uses JsonUtil.findNested, while the value actually parsed is read
        // with getJSONObject(PAYLOAD).
        Object payload = JsonUtil.findNested(getJSONObject(), PAYLOAD);

        // A payload that is present but not an object, such as a string or array, fails the same
        // way as a missing one.
        if (payload == null || !(payload instanceof JSONObject)) {
            throw new ACRequiredFieldValidationException(Collections.singletonList(PAYLOAD), getClass());
        }

        _payload = new ACReferralPayload(getJSONObject(PAYLOAD));
        // Cached so callers can reach the service referral without going through the payload;
        // ACReferralPayload's init guarantees that it is not null here.
        _serviceReferral = _payload.getServiceReferral();
    }

    public int getClientId() {
        // A missing patient_id yields 0, so a 0 client id means the key was absent.
        return getInt(PATIENT_ID, 0);
    }

    public Date getCreatedDate() {
        return getDate(CREATION_TIME);
    }

    public String getDeliveryCode() {
        // Like the other string getters here, this returns an empty string rather than null when
        // the key is absent.
        return getString(DELIVERY_CODE, "");
    }

    public int getId() {
        return getInt(ID, 0);
    }

    public String getMessageId() {
        return getString(MESSAGE_ID, "");
    }

    public ACReferralPayload getPayload() {
        return _payload;
    }

    public Date getProcessedDate() {
        return getDate(PROCESSED_TIME);
    }

    public String getReferralSource() {
        return getString(REFERRAL_SOURCE, "");
    }

    public String getRequestType() {
        return getString(REQUEST_TYPE, "");
    }

    @Override
    protected String[] getRequiredKeys() {
        return REQUIRED_KEYS;
    }

    public String getServiceCode() {
        return getString(SERVICE_CODE, "");
    }

    public ACServiceReferral getServiceReferral() {
        return _serviceReferral;
    }

    public String getStatus() {
        return getString(STATUS, "");
    }

    public String getTenant() {
        return getString(TENANT, "");
    }
}
