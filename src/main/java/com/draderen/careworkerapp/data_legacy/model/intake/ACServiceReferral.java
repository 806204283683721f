/*
 * Reads a service referral held as JSON by the DataModel base class and hands its parts to callers
 * as strings, dates and lists of ordered string maps. Each getter walks a fixed path of nested
 * objects, mostly under ServiceRecipient/Client or Service, using the key constants declared here.
 * Single-value getters catch JSONException, log it under the method's name and return "" or null.
 * Most list getters instead let the exception reach the caller. Addresses and phone numbers are
 * flattened into one-line text by private helpers, with an AndroidStringResolver supplying the
 * suite and room formats.
 */
package com.draderen.careworkerapp.data_legacy.model.intake;

import com.draderen.core.data.model.DataModel;
import com.draderen.core.util.JsonUtil;
import com.draderen.core.util.StringUtils2;

import app.res.ids.Strings;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.text.util.AndroidStringResolver;

/**
 * Declares no instance fields; every value is read on demand from the JSON the base class holds,
 * so repeated calls re-walk the same path.
 */
public class ACServiceReferral extends DataModel {
    /**
     * Empty, and returned by getRequiredKeys, so this model lists no top-level key as required.
     */
    private static final String[] REQUIRED_KEYS = {
    };

    /**
     * No-argument constructor callable only from inside this class; it gives the base class no
     * data.
     */
    private ACServiceReferral() {
    }

    /**
     * Hands the parsed object to DataModel; any exception it raises reaches the caller unchanged.
     */
    public ACServiceReferral(JSONObject data) throws Exception {
        super(data);
    }

    /**
     * Raw text goes to the base class as-is, which does any parsing; failures propagate as
     * Exception.
     */
    public ACServiceReferral(String data) throws Exception {
        super(data);
    }

    // Outer elements
    public static final String SENDER = "Sender";
    /**
     * ServiceRecipient and Service are the two roots most getters start from, and Client is read
     * one level below ServiceRecipient.
     */
    public static final String SERVICE_RECIPIENT = "ServiceRecipient";
    private static final String CLIENT = "Client";
    public static final String BILLING_CODES = "BillingCodes";

    public static final String NOTIFICATION_NOTES = "NotificationNotes";
    public static final String BILLING_REFERENCE_NUMBER = "BillingReferenceNumber";
    public static final String SERVICE_ASSIGNMENT_ID = "ServiceAssignmentId";
    public static final String OFFER_ID = "OfferId";
    public static final String REFERRAL_TYPE = "ReferralType";

    private static final String BILLING_CODE = "BillingCode";

    // Client elements
    private static final String CLIENT_IDENTIFIER = "ClientIdentifier";
    private static final String FIRST_NAME = "FirstName";
    private static final String PREFERRED_NAME = "PreferredName";
    private static final String SUR_NAME = "SurName";
    private static final String TELEPHONE_NUMBER = "TelephoneNumber";
    private static final String CLIENT_ADDRESS = "ClientAddress";
    private static final String CLIENT_RELATIONSHIP = "ClientRelationship";
    private static final String ALLERGIES = "Allergies";
    private static final String ACTIVE_DIAGNOSES = "ActiveDiagnoses";
    private static final String SAFETY_ISSUES = "SafetyIssues";
    private static final String ACTIVE_RISK_CODES = "ActiveRiskCodes";
    private static final String MEDICAL_CONTACTS = "MedicalContacts";
    private static final String PERSONAL_CONTACTS = "PersonalContacts";
    private static final String REFERRAL_CASELOAD = "ReferralCaseload";
    private static final String CASELOAD_STAFF = "CaseloadStaff";
    private static final String CARE_PATHWAYS = "CarePathways";
    private static final String PREFERRED_LANGUAGE_OF_SERVICE = "PreferredLanguageOfService";
    private static final String SURGICAL_PROCEDURES = "SurgicalProcedures";

    // Billing code elements
    private static final String CODE = "Code";
    private static final String DESCRIPTION = "Description";

    // Allergy elements
    private static final String ALLERGY = "Allergy";
    private static final String CATEGORY = "Category";
    private static final String ALLERGY_DESCRIPTION = "AllergyDescription";
    private static final String START_DATE = "StartDate";
    private static final String ADDITIONAL_INFORMATION = "AdditionalInformation";

    // Symptom elements
    private static final String RISK_CODE = "RiskCode";
    private static final String RISK_CODE_ITEM = "RiskCodeItem";
    private static final String DIAGNOSIS = "Diagnosis";
    private static final String DIAGNOSIS_CODE = "DiagnosisCode";
    private static final String DIAGNOSIS_DESCRIPTION = "DiagnosisDescription";
    private static final String DIAGNOSIS_DATE = "DiagnosisDate";

    // Safety elements
    private static final String SAFETY_ISSUE = "SafetyIssue";

    // Medical contacts elements
    private static final String PHYSICIAN = "Physician";
    private static final String CONTACT_ADDRESS = "ContactAddress";
    /**
     * Lookups match keys exactly, so a physician's first name is read only from a field spelled as
     * this string is.
     */
    private static final String CONTACT_FIRST_NAME = "ContatFirstName";
    private static final String CONTACT_SUR_NAME = "ContactSurName";
    private static final String CONTACT_PHONE = "ContactPhone";
    private static final String SPECIALTIES = "Specialties";
    /**
     * Read as an array inside each specialty object, and every entry is flattened into the
     * physician's specialty list.
     */
    private static final String SPECIALITY_DESCRIPTIONS = "SpecialtyDescription";

    // Personal contacts elements
    private static final String CONTACT = "Contact";
    /**
     * Personal contacts use "Firstname" and "Surname", cased unlike the client's FirstName and
     * SurName keys, and JSON keys are case-sensitive.
     */
    private static final String FIRSTNAME = "Firstname";
    private static final String SURNAME = "Surname";
    private static final String CONTACT_COMMENTS = "ContactComments";
    private static final String ROLE = "Role";
    private static final String PHONE = "Phone";
    private static final String WORK_PHONE = "WorkPhone";

    // Address elements
    private static final String ADDRESS_SUITENUMBER = "SuiteNumber";
    private static final String ADDRESS_ROOMNUMBER = "RoomNumber";
    private static final String ADDRESS_STREETNUMBER = "StreetNumber";
    private static final String ADDRESS_STREETNAME = "StreetName";
    private static final String ADDRESS_ORGANIZATION_NAME = "OrganizationName";
    private static final String ADDRESS_BUILDING_NAME = "BuildingName";
    private static final String ADDRESS_CITY = "City";
    private static final String ADDRESS_PROVINCE = "Province";
    private static final String ADDRESS_COUNTRY = "Country";
    private static final String ADDRESS_DIRECTIONS = "Directions";
    private static final String ADDRESS_LATITUDE = "Latitude";
    private static final String ADDRESS_LONGITUDE = "Longitude";
    private static final String ADDRESS_TYPE = "Type";
    private static final String ADDRESS_POSTALCODE = "PostalCode";
    private static final String ADDRESS_ADDITIONAL_INFO = "AdditionalInfo";

    // Phone elements
    private static final String EXTENSION = "Extension";

    // Misc strings
    private static final String SURGERY = "Surgery";
    private static final String PROCEDURE_DESCRIPTION = "ProcedureDescription";
    private static final String PROCEDURE_DATE = "ProcedureDate";
    private static final String PROCEDURE_CODE = "ProcedureCode";

    public static final String ORGANIZATION_CODE = "OrganizationCode";
    public static final String CCAC_CODE = "CcacCode";
    public static final String CONTRACT_CODE = "ContractCode";
    public static final String CONTENT_UPDATE_CLIENT_EVENTS = "ContentUpdateClientEvents";
    public static final String OFFER_DATETIME = "OfferDateTime";
    public static final String PROVIDER_ASSIGNMENT_ID = "ProviderAssignmentId";
    public static final String MESSAGE_TRACKING_ID = "MessageTrackingId";
    public static final String REQUEST_TYPE = "RequestType";
    public static final String TRANSMISSION_DATETIME = "TransmissionDateTime";
    public static final String DESTINATION = "Destination";
    public static final String NOTIFICATION_FLAG = "NotificationFlag";

    // Service elements
    public static final String SERVICE = "Service";
    /**
     * Nested under Service, and holds the authorizing case manager, the referral caseload and the
     * caseload staff.
     */
    private static final String AUTHORIZATION = "Authorization";
    private static final String FREQUENCIES = "Frequencies";
    private static final String FREQUENCIES_FREQUENCY = "Frequency";
    private static final String FREQUENCIES_SUMMARY = "Summary";

    private static final String SERVICE_PRIORITY_RATING = "ServicePriorityRating";
    private static final String SERVICE_TYPE = "ServiceType";
    private static final String SERVICE_TYPE_CODE = "ServiceTypeCode";
    private static final String SERVICE_DELIVERY_TYPE = "ServiceDeliveryType";
    private static final String PROVIDER_INSTRUCTIONS = "ProviderInstructions";
    private static final String PROVIDER_END_DATE = "ProviderEndDate";
    private static final String DATE_SERVICE_REQUIRED_BY = "DateServiceRequiredBy";
    private static final String REQUIRED_FIRST_VISIT_DATE = "RequiredFirstVisitDate";
    /**
     * Read from the top level of the referral, not from inside Service, by the focus, goals,
     * provider-instruction and treatment-order getters.
     */
    public static final String SERVICE_INSTRUCTIONS = "ServiceInstructions";
    private static final String FOCUS_OF_INTERVENTION = "FocusOfIntervention";
    private static final String SERVICE_PLAN_GOALS = "ServicePlanGoals";
    private static final String TREATMENT_ORDERS = "TreatmentOrders";
    private static final String AUTHORIZING_CASE_MANAGER = "AuthorizingCaseManagerName";
    private static final String EMPLOYEE = "Employee";
    private static final String NAME = "Name";

    /**
     * Selects only eight address keys for the summary: suite, room, street number, street name,
     * organization, building, city and postal code. Other address keys such as province, country
     * or coordinates never reach the summary text.
     */
    private Map<String, String> getAddressFields(JSONObject address) {
        return getStringMap(address, Arrays.asList(
                ADDRESS_SUITENUMBER,
                ADDRESS_ROOMNUMBER,
                ADDRESS_STREETNUMBER,
                ADDRESS_STREETNAME,
                ADDRESS_ORGANIZATION_NAME,
                ADDRESS_BUILDING_NAME,
                ADDRESS_CITY,
                ADDRESS_POSTALCODE
        ));
    }

    /**
     * Builds a single line by visiting the selected fields in the map's iteration order. A suite
     * becomes a parenthesised formatted part, and a room is shown the same way only when there is
     * no suite. Every other field is added as its raw value. For example, suite "4", room "B",
     * street number "12" and street name "Main St" give the formatted suite in parentheses
     * followed by "12 Main St", with the room dropped.
     */
    private String getAddressSummary(JSONObject address, AndroidStringResolver stringResolver) {
        Map<String, String> addressFields = getAddressFields(address);
        List<String> addressParts = new ArrayList<>();
        for (String key : addressFields.keySet()) {
            String value = addressFields.get(key);;

            // Keys are compared with == against the same constants that getAddressFields passed
            // in, and a suite value must be non-null and non-empty to be formatted.
            if (key == ADDRESS_SUITENUMBER && value != null && !value.isEmpty()) {
                // uses SuiteNumber, so put it in parentheses
                addressParts.add("(" + String.format(stringResolver.getStringById(Strings.suiteNumberFormat), value) + ")");
            } else if (key == ADDRESS_ROOMNUMBER && value != null && !value.isEmpty()) {
                // Looked up again from the map because the suite may come before or after the room
                // in iteration; only its absence lets the room be shown.
                String suiteNumber = addressFields.get(ADDRESS_SUITENUMBER);
                if (suiteNumber == null || suiteNumber.isEmpty()) {
                    // uses RoomNumber but no SuiteNumber, so put it in parentheses
                    addressParts.add("(" + String.format(stringResolver.getStringById(Strings.roomNumberFormat), value) + ")");
                }
                // with a SuiteNumber present, the RoomNumber is left out
            } else {
                // Reached for every field other than a non-empty suite or room, so the value is
                // added without any check.
                addressParts.add(value);
            }
        }

        // Parts are separated by single spaces in the order they were added.
        return StringUtils2.join(addressParts, " ");
    }

    /**
     * Each lookup is wrapped on its own, so a missing extension still keeps the number. A missing
     * number leaves "" and a missing extension leaves null before both go to appendPart with " # "
     * as the separator.
     */
    private String getPhoneSummary(JSONObject phone) {
        String telephoneNumber = "";
        try {
            telephoneNumber = JsonUtil.getString(phone, TELEPHONE_NUMBER);
        } catch (JSONException e) {}

        String extension = null;
        try {
            extension = JsonUtil.getString(phone, EXTENSION);
        } catch (JSONException e) {}

        return StringUtils2.appendPart(telephoneNumber, extension, " # ");
    }

    /**
     * Any JSONException on the ServiceRecipient → Client → ActiveDiagnoses path propagates. Each
     * Diagnosis entry becomes a map of code, description and date.
     */
    public List<LinkedHashMap<String, String>> getActiveDiagnoses() throws JSONException {
        JSONObject root = getJSONObject(SERVICE_RECIPIENT);
        JSONObject client = root.getJSONObject(CLIENT);
        JSONObject diagnoses = client.getJSONObject(ACTIVE_DIAGNOSES);
        // The base-class helper reads the Diagnosis key of the ActiveDiagnoses object as an array.
        JSONArray diagnosisList = getJSONArray(diagnoses, DIAGNOSIS);
        return getStringMapList(diagnosisList, Arrays.asList(DIAGNOSIS_CODE, DIAGNOSIS_DESCRIPTION, DIAGNOSIS_DATE));
    }

    /**
     * Same path pattern as diagnoses, with each RiskCodeItem entry mapped to its RiskCode and
     * Description.
     */
    public List<LinkedHashMap<String, String>> getActiveRiskCodes() throws JSONException {
        JSONObject root = getJSONObject(SERVICE_RECIPIENT);
        JSONObject client = root.getJSONObject(CLIENT);
        JSONObject riskCodes = client.getJSONObject(ACTIVE_RISK_CODES);
        JSONArray riskCodeList = getJSONArray(riskCodes, RISK_CODE_ITEM);
        return getStringMapList(riskCodeList, Arrays.asList(RISK_CODE, DESCRIPTION));
    }

    /**
     * Each Allergy entry yields category, description, start date and additional information; a
     * missing section throws to the caller.
     */
    public List<LinkedHashMap<String, String>> getAllergies() throws JSONException {
        JSONObject root = getJSONObject(SERVICE_RECIPIENT);
        JSONObject client = root.getJSONObject(CLIENT);
        JSONObject allergies = client.getJSONObject(ALLERGIES);
        JSONArray allergiesList = getJSONArray(allergies, ALLERGY);
        return getStringMapList(allergiesList, Arrays.asList(CATEGORY, ALLERGY_DESCRIPTION, START_DATE, ADDITIONAL_INFORMATION));
    }

    /**
     * Unlike most string getters, this one does not catch, so a missing Service, Authorization or
     * name throws JSONException.
     */
    public String getAuthorizingCaseManager() throws JSONException {
        JSONObject root = getJSONObject(SERVICE);
        JSONObject authorization = root.getJSONObject(AUTHORIZATION);
        return authorization.getString(AUTHORIZING_CASE_MANAGER);
    }

    /**
     * Billing codes sit at the top level of the referral, not under the client. Each BillingCode
     * entry gives its Code and Description.
     */
    public List<LinkedHashMap<String, String>> getBillingCodes() throws JSONException {
        JSONObject billingCodes = getJSONObject(BILLING_CODES);
        JSONArray billingCodesList = getJSONArray(billingCodes, BILLING_CODE);
        return getStringMapList(billingCodesList, Arrays.asList(CODE, DESCRIPTION));
    }

    /**
     * Passes "" as the fallback to the base-class getter instead of catching an exception.
     */
    public String getBillingReferenceNumber() {
        return getString(BILLING_REFERENCE_NUMBER, "");
    }

    /**
     * Walks four levels, Service → Authorization → CaseloadStaff → Employee, and returns its Name;
     * any missing level throws.
     */
    public String getCaseloadStaff() throws JSONException {
        JSONObject root = getJSONObject(SERVICE);
        JSONObject authorization = root.getJSONObject(AUTHORIZATION);
        JSONObject staff = authorization.getJSONObject(CASELOAD_STAFF);
        JSONObject employee = staff.getJSONObject(EMPLOYEE);
        return employee.getString(NAME);
    }

    /**
     * Any missing level is logged and turns into "", so callers cannot tell an absent address from
     * an empty one.
     */
    public String getClientAddress(AndroidStringResolver stringResolver) {
        try {
            JSONObject root = getJSONObject(SERVICE_RECIPIENT);
            JSONObject client = root.getJSONObject(CLIENT);
            JSONObject clientAddress = client.getJSONObject(CLIENT_ADDRESS);
            return getAddressSummary(clientAddress, stringResolver);
        } catch (JSONException e) {
            logException(e, "getClientAddress");
        }

        return "";
    }

    /**
     * Returns "" when ServiceRecipient, Client or FirstName is missing, after logging under this
     * method's name.
     */
    public String getClientFirstName() {
        try {
            JSONObject root = getJSONObject(SERVICE_RECIPIENT);
            JSONObject client = root.getJSONObject(CLIENT);
            return client.getString(FIRST_NAME);
        } catch (JSONException e) {
            logException(e, "getClientFirstName");
        }

        return "";
    }

    /**
     * Both parts come from getters that fall back to "" on failure, so this never sees an
     * exception and is joined with a single space.
     */
    public String getClientFullName() {
        return StringUtils2.appendPart(getClientFirstName(), getClientLastName(), " ");
    }

    public String getClientIdentifier() {
        try {
            JSONObject root = getJSONObject(SERVICE_RECIPIENT);
            JSONObject client = root.getJSONObject(CLIENT);
            return client.getString(CLIENT_IDENTIFIER);
        } catch (JSONException e) {
            logException(e, "getClientIdentifier");
        }

        return "";
    }

    public String getClientLastName() {
        try {
            JSONObject root = getJSONObject(SERVICE_RECIPIENT);
            JSONObject client = root.getJSONObject(CLIENT);
            return client.getString(SUR_NAME);
        } catch (JSONException e) {
            logException(e, "getClientLastName");
        }

        return "";
    }

    /**
     * Reads PostalCode straight from ClientAddress, not through the address summary, so the suite
     * and room formatting does not apply.
     */
    public String getClientPostalCode() {
        try {
            JSONObject root = getJSONObject(SERVICE_RECIPIENT);
            JSONObject client = root.getJSONObject(CLIENT);
            JSONObject clientAddress = client.getJSONObject(CLIENT_ADDRESS);
            return clientAddress.getString(ADDRESS_POSTALCODE);
        } catch (JSONException e) {
            logException(e, "getClientPostalCode");
        }

        return "";
    }

    public String getClientPreferredLanguage() {
        try {
            JSONObject root = getJSONObject(SERVICE_RECIPIENT);
            JSONObject client = root.getJSONObject(CLIENT);
            return client.getString(PREFERRED_LANGUAGE_OF_SERVICE);
        } catch (JSONException e) {
            logException(e, "getClientPreferredLanguage");
        }

        return "";
    }

    /**
     * Converts RequiredFirstVisitDate under Service through the base-class getDate, and returns
     * null after logging if the lookup throws.
     */
    public Date getFirstVisitRequiredByDate() {
        try {
            JSONObject root = getJSONObject(SERVICE);
            return getDate(root, REQUIRED_FIRST_VISIT_DATE);
        } catch (JSONException e) {
            logException(e, "getFirstVisitRequiredByDate");
        }

        return null;
    }

    /**
     * Reads from the top-level ServiceInstructions object and returns "" after logging on any
     * lookup failure.
     */
    public String getFocusOfIntervention() {
        try {
            JSONObject instructions = getJSONObject(SERVICE_INSTRUCTIONS);
            return instructions.getString(FOCUS_OF_INTERVENTION);
        } catch (JSONException e) {
            logException(e, "getFocusOfIntervention");
            return "";
        }
    }

    /**
     * Collects each Frequency entry's Summary text. Because the catch sits outside the loop, a
     * failure part-way keeps what was already added. For example, with three frequencies where the
     * second lacks Summary, the list holds only the first.
     */
    public List<String> getFrequencySummaries() {
        List<String> summaries = new ArrayList<>();
        try {
            JSONObject service = getJSONObject(SERVICE);
            JSONObject frequencies = service.getJSONObject(FREQUENCIES);
            JSONArray frequencyList = getJSONArray(frequencies, FREQUENCIES_FREQUENCY);
            for (int i = 0; i < frequencyList.length(); i++) {
                summaries.add(frequencyList.getJSONObject(i).getString(FREQUENCIES_SUMMARY));
            }
        } catch (JSONException e) {
            logException(e, "getFrequencySummaries");
        }

        return summaries;
    }

    /**
     * Returns one ordered map per physician. Address, phone and specialties are replaced with
     * formatted text after the raw fields are read, and any JSONException propagates.
     */
    public List<LinkedHashMap<String, String>> getMedicalContacts(AndroidStringResolver stringResolver) throws JSONException {
        List<LinkedHashMap<String, String>> contacts = new ArrayList<>();

        JSONObject root = getJSONObject(SERVICE_RECIPIENT);
        JSONObject client = root.getJSONObject(CLIENT);
        JSONObject physicians = client.getJSONObject(MEDICAL_CONTACTS);
        JSONArray physicianList = getJSONArray(physicians, PHYSICIAN);

        // These keys seed each map, so their order sets the order of the map's entries.
        List<String> fields = Arrays.asList(CONTACT_FIRST_NAME, CONTACT_SUR_NAME, CONTACT_ADDRESS, CONTACT_PHONE, SPECIALTIES);
        for (int i = 0; i < physicianList.length(); i++) {
            Object physician = physicianList.get(i);
            // Entries that are not JSON objects are skipped rather than failing the whole list.
            if (!(physician instanceof JSONObject)) {
                continue;
            }

            JSONObject physicianObj = (JSONObject)physician;

            // Replacing an existing key in a LinkedHashMap keeps its original position, so the
            // three overwritten fields stay where the field list placed them.
            LinkedHashMap<String, String> values = getStringMap(physicianObj, fields);
            // Each physician must carry ContactAddress and ContactPhone as objects, or
            // getJSONObject throws and no contacts are returned.
            values.put(CONTACT_ADDRESS, getAddressSummary(physicianObj.getJSONObject(CONTACT_ADDRESS), stringResolver));
            values.put(CONTACT_PHONE, getPhoneSummary(physicianObj.getJSONObject(CONTACT_PHONE)));

            // Non-object specialty entries are ignored. Each object's description array is
            // appended in turn, so two specialties with two descriptions each give a flat list of
            // four.
            JSONArray specialties = getJSONArray(physicianObj, SPECIALTIES);
            List<String> specialtiesList = new ArrayList<>();
            for (int j = 0; j < specialties.length(); j++) {
                Object speciality = specialties.get(j);
                if (speciality instanceof JSONObject) {
                    JSONArray specialityDescriptions = getJSONArray((JSONObject)speciality, SPECIALITY_DESCRIPTIONS);
                    specialtiesList.addAll(JsonUtil.toStringList(specialityDescriptions));
                }
            }

            // The flat description list becomes one bullet-formatted string, with false passed as
            // the helper's flag.
            values.put(SPECIALTIES, StringUtils2.formatBulletList(specialtiesList, false));

            contacts.add(values);
        }

        return contacts;
    }

    public String getNotificationNotes() {
        return getString(NOTIFICATION_NOTES, "");
    }

    public String getOfferId() {
        return getString(OFFER_ID, "");
    }

    /**
     * Builds one ordered map per personal contact, with both phone fields replaced by phone
     * summaries. Non-object entries are skipped and any JSONException propagates.
     */
    public List<LinkedHashMap<String, String>> getPersonalContacts() throws JSONException {
        List<LinkedHashMap<String, String>> contacts = new ArrayList<>();

        JSONObject root = getJSONObject(SERVICE_RECIPIENT);
        JSONObject client = root.getJSONObject(CLIENT);
        JSONObject contactsList = client.getJSONObject(PERSONAL_CONTACTS);
        JSONArray contactList = getJSONArray(contactsList, CONTACT);

        // Order of this list sets the order of each contact map's entries, including Phone and
        // WorkPhone, which are later overwritten in place.
        List<String> fields = Arrays.asList(FIRSTNAME, SURNAME, CLIENT_RELATIONSHIP, CONTACT_COMMENTS, ROLE, PHONE, WORK_PHONE);
        for (int i = 0; i < contactList.length(); i++) {
            Object contact = contactList.get(i);
            if (!(contact instanceof JSONObject)) {
                continue;
            }

            JSONObject contactObj = (JSONObject)contact;
            LinkedHashMap<String, String> values = getStringMap(contactObj, fields);
            // Phone and WorkPhone must both be objects on every contact, or getJSONObject throws
            // and the whole list fails.
            values.put(PHONE, getPhoneSummary(contactObj.getJSONObject(PHONE)));
            values.put(WORK_PHONE, getPhoneSummary(contactObj.getJSONObject(WORK_PHONE)));

            contacts.add(values);
        }

        return contacts;
    }

    /**
     * Returns the end date as the raw JSON string, unlike the Date-returning getters, and "" on
     * any lookup failure.
     */
    public String getProviderEndDate() {
        try {
            JSONObject root = getJSONObject(SERVICE);
            return root.getString(PROVIDER_END_DATE);
        } catch (JSONException e) {
            logException(e, "getProviderEndDate");
            return "";
        }
    }

    public String getProviderInstructions() {
        try {
            JSONObject instructions = getJSONObject(SERVICE_INSTRUCTIONS);
            return instructions.getString(PROVIDER_INSTRUCTIONS);
        } catch (JSONException e) {
            logException(e, "getProviderInstructions");
            return "";
        }
    }

    /**
     * Reads ReferralCaseload under Service → Authorization, and gives "" with a log entry when any
     * level is missing.
     */
    public String getReferralCaseload() {
        try {
            JSONObject service = getJSONObject(SERVICE);
            JSONObject authorization = service.getJSONObject(AUTHORIZATION);
            return authorization.getString(REFERRAL_CASELOAD);
        } catch (JSONException e) {
            logException(e, "getReferralCaseload");
            return "";
        }
    }

    public String getReferralType() {
        return getString(REFERRAL_TYPE, "");
    }


    /**
     * Hands the base class the empty required-key array.
     */
    @Override
    protected String[] getRequiredKeys() {
        return REQUIRED_KEYS;
    }

    /**
     * Each SafetyIssue entry uses the same Code and Description keys as billing codes, plus
     * StartDate and AdditionalInformation.
     */
    public List<LinkedHashMap<String, String>> getSafetyIssues() throws JSONException {
        JSONObject root = getJSONObject(SERVICE_RECIPIENT);
        JSONObject client = root.getJSONObject(CLIENT);
        JSONObject safetyIssues = client.getJSONObject(SAFETY_ISSUES);
        JSONArray safetyIssueList = getJSONArray(safetyIssues, SAFETY_ISSUE);
        return getStringMapList(safetyIssueList, Arrays.asList(CODE, DESCRIPTION, START_DATE, ADDITIONAL_INFORMATION));
    }

    public String getServiceAssignmentId() {
        return getString(SERVICE_ASSIGNMENT_ID, "");
    }

    public String getServiceDeliveryType() {
        try {
            JSONObject root = getJSONObject(SERVICE);
            return root.getString(SERVICE_DELIVERY_TYPE);
        } catch (JSONException e) {
            logException(e, "getServiceDeliveryType");
            return "";
        }
    }

    public String getServicePlanGoals() {
        try {
            JSONObject instructions = getJSONObject(SERVICE_INSTRUCTIONS);
            return instructions.getString(SERVICE_PLAN_GOALS);
        } catch (JSONException e) {
            logException(e, "getServicePlanGoals");
            return "";
        }
    }

    public String getServicePriorityRating() {
        try {
            JSONObject root = getJSONObject(SERVICE);
            return root.getString(SERVICE_PRIORITY_RATING);
        } catch (JSONException e) {
            logException(e, "getServicePriorityRating");
            return "";
        }
    }

    /**
     * Same pattern as the first-visit date, for DateServiceRequiredBy; null means the lookup
     * failed and was logged.
     */
    public Date getServiceRequiredByDate() {
        try {
            JSONObject root = getJSONObject(SERVICE);
            return getDate(root, DATE_SERVICE_REQUIRED_BY);
        } catch (JSONException e) {
            logException(e, "getServiceRequiredByDate");
        }

        return null;
    }

    public String getServiceType() {
        try {
            JSONObject root = getJSONObject(SERVICE);
            return root.getString(SERVICE_TYPE);
        } catch (JSONException e) {
            logException(e, "getServiceType");
            return "";
        }
    }

    /**
     * Each Surgery entry maps procedure code, description and date plus additional information,
     * and a missing section throws to the caller.
     */
    public List<LinkedHashMap<String, String>> getSurgicalProcedures() throws JSONException {
        JSONObject root = getJSONObject(SERVICE_RECIPIENT);
        JSONObject client = root.getJSONObject(CLIENT);
        JSONObject surgicalProcedures = client.getJSONObject(SURGICAL_PROCEDURES);
        JSONArray surgeryList = getJSONArray(surgicalProcedures, SURGERY);
        return getStringMapList(surgeryList, Arrays.asList(PROCEDURE_CODE, PROCEDURE_DESCRIPTION, PROCEDURE_DATE, ADDITIONAL_INFORMATION));
    }

    /**
     * Returned as the stored string with "" as the fallback, not parsed into a Date.
     */
    public String getTransmissionDate() {
        return getString(TRANSMISSION_DATETIME, "");
    }

    /**
     * Like the other instruction getters, reads from top-level ServiceInstructions and returns ""
     * after logging on failure.
     */
    public String getTreatmentOrders() {
        try {
            JSONObject instructions = getJSONObject(SERVICE_INSTRUCTIONS);
            return instructions.getString(TREATMENT_ORDERS);
        } catch (JSONException e) {
            logException(e, "getTreatmentOrders");
            return "";
        }
    }
}
