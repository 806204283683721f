/*
 * Represents a client that is read from JSON through Gson keys and stored in the ORMLite table
 * tbl_client. Of the fields declared here, only guid, type, full name, first name and preferred
 * name are mapped to database columns. Several getters derive their result instead of returning a
 * field. The address is joined from its parts, the birthday is parsed from a string, the location
 * comes through ACLocation, and the first name and display name depend on the type and the
 * preferred name. setFacilityDetails overwrites the identity fields with values from a visit.
 */
package com.draderen.careworkerapp.data_legacy.model.client;

import android.location.Location;

import com.draderen.careworkerapp.data_legacy.model.ACBaseIdDbModel;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACLocation;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceSummary;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.user.ACContact;
import com.draderen.core.util.DateUtil;
import com.draderen.core.util.StringUtils2;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

import ixrorix.ExposedMember;
import ixrorix.PersistedField;

@DatabaseTable(tableName = "tbl_client")
public class ACClient extends ACBaseIdDbModel<ACClient>
{
    public static final String FIELD_ADDRESS = "address";
    public static final String FIELD_BIRTHDAY = "birthday";
    public static final String FIELD_BRANCH_ID = "branch_id";
    public static final String FIELD_CARE_PROVIDER_NOTES = "care_provider_notes";
    public static final String FIELD_CITY = "city";
    public static final String FIELD_COUNTRY = "country";
    public static final String FIELD_EMERGENCY_CONTACTS = "emergency_contacts";
    public static final String FIELD_FIRST_NAME = "first_name";
    public static final String FIELD_FULL_NAME = "full_name";
    public static final String FIELD_GENDER = "gender";
    public static final String FIELD_GUID = "guid";
    public static final String FIELD_LATITUDE = "latitude";
    public static final String FIELD_LONGITUDE = "longitude";
    public static final String FIELD_PHONE_NUMBER = "phone_main";
    public static final String FIELD_PREFERRED_NAME = "preferred_name";
    public static final String FIELD_PROFILE_PHOTO_URL = "profile_photo_url";
    public static final String FIELD_SERVICES = "services";
    public static final String FIELD_STATE = "state";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_ZIP = "zip";

    /**
     * The values that _type is compared against. getFirstName treats TYPE_FACILITY specially, and
     * _type starts as TYPE_PATIENT.
     */
    public static final String TYPE_FACILITY = "facility";
    public static final String TYPE_PATIENT = "patient";

    private static final long serialVersionUID = -6118124732510391509L;

    @ExposedMember @SerializedName(ACClient.FIELD_ADDRESS) private String _address;
    @ExposedMember @SerializedName(ACClient.FIELD_BIRTHDAY) private String _birthday;
    @ExposedMember @SerializedName(ACClient.FIELD_BRANCH_ID) private Integer _branch_id;
    @PersistedField @ExposedMember @SerializedName(ACClient.FIELD_CARE_PROVIDER_NOTES) private List<ACCareProviderNote> _careProviderNotes;
    @ExposedMember @SerializedName(ACClient.FIELD_CITY) private String _city;
    @ExposedMember @SerializedName(ACClient.FIELD_COUNTRY) private String _country;
    @PersistedField @ExposedMember @SerializedName(ACClient.FIELD_EMERGENCY_CONTACTS) private List<ACContact> _emergencyContacts;
    @ExposedMember @SerializedName(ACClient.FIELD_GENDER) private String _gender;
    /**
     * guid has its own column and JSON key, separate from the id held by ACBaseIdDbModel.
     */
    @SerializedName("guid") @DatabaseField(columnName = ACClient.FIELD_GUID) private Integer _guid;
    @ExposedMember @SerializedName(ACClient.FIELD_LATITUDE) private Double _latitude;
    @ExposedMember @SerializedName(ACClient.FIELD_LONGITUDE) private Double _longitude;
    @ExposedMember @SerializedName(ACClient.FIELD_PHONE_NUMBER) private String _phoneNumber;
    @ExposedMember @SerializedName(ACClient.FIELD_PROFILE_PHOTO_URL) private String _photoUrl;
    @PersistedField @ExposedMember @SerializedName(ACClient.FIELD_SERVICES) private List<ACServiceSummary> _services;
    @ExposedMember @SerializedName(ACClient.FIELD_STATE) private String _state;
    @ExposedMember @SerializedName(ACClient.FIELD_ZIP) private String _zip;

    /**
     * Starts as TYPE_PATIENT, so a client that is never given a type takes the non-facility branch
     * of getFirstName.
     */
    @SerializedName(ACClient.FIELD_TYPE) @DatabaseField(columnName = ACClient.FIELD_TYPE) private String _type = TYPE_PATIENT;
    /**
     * Full name and first name start as empty strings, which fits canBeNull = false on their
     * columns. Preferred name starts as null, and getPreferredAndFullName treats null as having no
     * preferred name.
     */
    @PersistedField @SerializedName(ACClient.FIELD_FULL_NAME) @DatabaseField(columnName = ACClient.FIELD_FULL_NAME, canBeNull = false) private String _fullName = "";

    @SerializedName("first_name") @DatabaseField(columnName = ACClient.FIELD_FIRST_NAME, canBeNull = false) private String _firstName = "";
    @SerializedName(ACClient.FIELD_PREFERRED_NAME) @DatabaseField(columnName = ACClient.FIELD_PREFERRED_NAME, canBeNull = true) private String _preferredName = null;

    @Override
    public Integer getId()
    {
        return super.getId();
    }

    /**
     * Joins the street address, city, state, zip and country in that order with
     * StringUtils2.appendPart, using a space as the separator and starting from an empty string.
     */
    public String getAddress()
    {
        String fullAddress = "";

        fullAddress = StringUtils2.appendPart(fullAddress, _address, " ");
        fullAddress = StringUtils2.appendPart(fullAddress, _city, " ");
        fullAddress = StringUtils2.appendPart(fullAddress, _state, " ");
        fullAddress = StringUtils2.appendPart(fullAddress, _zip, " ");
        fullAddress = StringUtils2.appendPart(fullAddress, _country, " ");

        return fullAddress;
    }

    public Date getBirthday()
    {
        // Parses the stored text again on every call with the pattern "yyy-MM-dd". setBirthday and
        // JSON input supply the raw string, not a Date.
        return DateUtil.parseDateOrNull(_birthday, "yyy-MM-dd");
    }

    public Integer getBranchId()
    {
        return _branch_id;
    }

    public List<ACCareProviderNote> getCareProviderNotes()
    {
        return _careProviderNotes;
    }

    public List<ACContact> getEmergencyContacts()
    {
        return _emergencyContacts;
    }

    /**
     * For TYPE_FACILITY the full name stands in for the first name; any other type, including
     * null, returns _firstName. For example, type "facility" with full name "Oak House" returns
     * "Oak House". The constant is the receiver of equals, so a null _type does not throw.
     */
    public String getFirstName()
    {
        if(TYPE_FACILITY.equals(_type))
        {
            return _fullName;
        }
        else
        {
            return _firstName;
        }
    }

    public String getFullName()
    {
        return _fullName;
    }

    /**
     * Converts the raw string through ClientGender.Companion.fromString on each call; setGender
     * stores only the raw string.
     */
    public ClientGender getGender()
    {
        return ClientGender.Companion.fromString(_gender);
    }

    /**
     * Gives ACBaseIdDbModel the concrete class for its type parameter.
     */
    @Override protected Class<ACClient> getGenericClass()
    {
        return ACClient.class;
    }

    public Integer getGuid()
    {
        return _guid;
    }

    /**
     * Builds a new ACLocation from latitude, longitude and zip on each call and returns its
     * Location. The coordinates are passed on as they are, null included.
     */
    public Location getLocation()
    {
        return new ACLocation(_latitude, _longitude, _zip).getLocation();
    }

    public String getPhoneNumber()
    {
        return _phoneNumber;
    }

    public String getPhotoUrl()
    {
        return _photoUrl;
    }

    /**
     * Puts the preferred name in parentheses before the full name when one is set. For example,
     * preferred "Bob" and full "Robert Smith" give "(Bob) Robert Smith". Only null counts as
     * unset, so an empty preferred name gives "() Robert Smith".
     */
    public String getPreferredAndFullName()
    {
        if(_preferredName != null)
        {
            return "(" + _preferredName + ") " + _fullName;
        }
        else
        {
            return _fullName;
        }
    }

    public String getPreferredName()
    {
        return _preferredName;
    }

    public List<ACServiceSummary> getServices()
    {
        return _services;
    }

    public String getType()
    {
        return _type;
    }

    /**
     * Stores the text unchanged; getBirthday reads it with the pattern "yyy-MM-dd", as in
     * "1950-03-14".
     */
    public void setBirthday(String birthday)
    {
        _birthday = birthday;
    }

    public void setBranchId(Integer branch_id)
    {
        this._branch_id = branch_id;
    }

    /**
     * Overwrites the id, full name, street address and type with the visit's values, writing the
     * id straight into the inherited _id field. First name, city, state, zip and other fields keep
     * their old values, so getAddress still appends any city, state, zip and country already held.
     * If the visit gives TYPE_FACILITY, getFirstName then returns the visit's client name.
     */
    public void setFacilityDetails(ACVisit myVisit)
    {
        this._id = myVisit.getClientId();
        this._fullName = myVisit.getClientName();
        this._address = myVisit.getAddress();
        this._type = myVisit.getClientType();
    }

    public void setGender(String gender)
    {
        _gender = gender;
    }

    public void setType(String type)
    {
        _type = type;
    }

}
