/*
 * Parses a referral payload object during construction, pulling optional ReferenceId and
 * ReferenceName strings and a required ServiceReferral object from the JSON. Values of the wrong
 * type are ignored: a numeric ReferenceId leaves the field null rather than being converted. A
 * missing or non-object ServiceReferral makes init throw a required-field validation exception, so
 * a payload built from JSON always has a service referral. The no-arg constructor leaves all three
 * fields null.
 */
package com.draderen.careworkerapp.data_legacy.model.intake;

import com.draderen.core.data.model.DataModel;
import com.draderen.core.data.validation.ACRequiredFieldValidationException;
import com.draderen.core.util.JsonUtil;

import java.util.Collections;

import org.json.JSONObject;

/**
 * Data model for the patient intake referral payload.
 */
public class ACReferralPayload extends DataModel {
    /**
     * Empty, so the only mandatory check is the ServiceReferral test at the end of init.
     */
    private static final String[] REQUIRED_KEYS = new String[]{
    };

    public static final String REFERENCE_ID = "ReferenceId";
    public static final String REFERENCE_NAME = "ReferenceName";
    public static final String SERVICE_REFERRAL = "ServiceReferral";

    private String _referenceId;
    private String _referenceName;
    private ACServiceReferral _serviceReferral;

    public ACReferralPayload() {
    }

    public ACReferralPayload(JSONObject jsonObject) throws Exception {
        super(jsonObject);
        init();
    }

    public ACReferralPayload(String jsonString) throws Exception {
        super(jsonString);
        init();
    }

    private void init() throws Exception {
        Object referenceId = JsonUtil.findNested(getJSONObject(), REFERENCE_ID);
        Object referenceName = JsonUtil.findNested(getJSONObject(), REFERENCE_NAME);
        Object serviceReferral = JsonUtil.findNested(getJSONObject(), SERVICE_REFERRAL);

        // For example, "ReferenceId": 42 fails the String check, and getReferenceId then returns
        // null.
        if (referenceId != null && referenceId instanceof String) {
            _referenceId = (String) referenceId;
        }

        if (referenceName != null && referenceName instanceof String) {
            _referenceName = (String) referenceName;
        }

        // Parsing the nested object can throw from ACServiceReferral's own constructor, and that
        // exception propagates out of init.
        if (serviceReferral != null && serviceReferral instanceof JSONObject) {
            _serviceReferral = new ACServiceReferral((JSONObject) serviceReferral);
        }

        // This is checked after the type test, so a ServiceReferral given as a string is rejected
        // just as a missing one is.
        if (_serviceReferral == null) {
            throw new ACRequiredFieldValidationException(Collections.singletonList(SERVICE_REFERRAL), getClass());
        }
    }

    public String getReferenceId() {
        return _referenceId;
    }

    public String getReferenceName() {
        return _referenceName;
    }

    @Override
    protected String[] getRequiredKeys() {
        return REQUIRED_KEYS;
    }

    public ACServiceReferral getServiceReferral() {
        return _serviceReferral;
    }
}
