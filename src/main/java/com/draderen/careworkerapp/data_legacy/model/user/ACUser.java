/*
 * Models the signed-in user's session, stored as a setting under SETTING_NAME, with identity
 * fields and a public and private key pair that Gson maps to JSON keys. Both constructors give the
 * email, full name, guid and keys non-null values and set both flags to false. The external id,
 * role and profile photo URL stay null until they are set or deserialized. Through IACSetting,
 * getSettingName ties every ACUser to the same setting name.
 */
package com.draderen.careworkerapp.data_legacy.model.user;

import com.draderen.careworkerapp.data_legacy.model.IACSetting;
import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import ixrorix.PersistedField;

public class ACUser extends BaseModel implements IACSetting {

    public static final String FIELD_EMAIL = "email";
    public static final String FIELD_FULL_NAME = "full_name";
    public static final String FIELD_GUID = "guid";
    public static final String FIELD_ID = "id";
    public static final String FIELD_PASSWORD_EXPIRED = "password_expired";
    public static final String FIELD_PRIVACY_AGREEMENT_REQUIRED = "is_privacy_agreement_required";
    public static final String FIELD_PRIVATE_KEY = "key";
    public static final String FIELD_PROFILE_PHOTO_URL = "profile_photo_url";
    public static final String FIELD_PUBLIC_KEY = "pub";

    /**
     * Every ACUser reports this same name from getSettingName, so only one user session is held
     * under it.
     */
    public static final String SETTING_NAME = "setting_api_session";

    private static final String KEY_EXTERNAL_ID = "external_id";
    private static final String KEY_ROLE = "role";

    private static final long serialVersionUID = -2379456426918641633L;

    @SerializedName(FIELD_EMAIL)
    @PersistedField
    private String _email;

    @SerializedName(KEY_EXTERNAL_ID)
    private Integer _externalId;

    @SerializedName(FIELD_FULL_NAME)
    @PersistedField
    private String _fullName;

    @SerializedName(FIELD_GUID)
    @PersistedField
    private Integer _guid;

    @SerializedName(FIELD_ID)
    private Integer _id;

    @SerializedName(FIELD_PASSWORD_EXPIRED)
    private Boolean _isPasswordExpired;

    @SerializedName(FIELD_PRIVACY_AGREEMENT_REQUIRED)
    private Boolean _isPrivacyAgreementRequired;

    @SerializedName(FIELD_PRIVATE_KEY)
    @PersistedField
    private String _privateKey;

    @SerializedName(FIELD_PROFILE_PHOTO_URL)
    private String _profilePhotoUrl;

    @SerializedName(FIELD_PUBLIC_KEY)
    @PersistedField
    private String _publicKey;

    @SerializedName(KEY_ROLE)
    private String _role;

    /**
     * Builds a user known by API id and guid; the email and both keys start as empty strings, not
     * null.
     */
    public ACUser(int apiId, int apiGuid, String fullName) {
        _email = "";
        _isPasswordExpired = false;
        // Reuses the same false value, so a privacy agreement starts out not required.
        _isPrivacyAgreementRequired = _isPasswordExpired;
        _id = apiId;
        _guid = apiGuid;
        _fullName = fullName;
        _publicKey = "";
        _privateKey = "";
    }

    /**
     * Builds a user known by id and email; the full name is empty and the guid is 0 instead of
     * null, so getGuid returns 0 for these users.
     */
    public ACUser(int apiId, String email) {
        _email = email;
        _isPasswordExpired = false;
        _isPrivacyAgreementRequired = _isPasswordExpired;
        _id = apiId;
        _fullName = "";
        _guid = 0;
        _publicKey = "";
        _privateKey = "";
    }

    public String getEmail() {
        return _email;
    }

    public Integer getExternalId() {
        return _externalId;
    }

    public String getFullName() {
        return _fullName;
    }

    public Integer getGuid() {
        return _guid;
    }

    /**
     * Both constructors set the id, so it is null only when deserialization supplies no id.
     */
    public Integer getId() {
        return _id;
    }

    /**
     * Returns an empty string, not null, for users made by either constructor until deserialized
     * data replaces it; getPublicKey behaves the same.
     */
    public String getPrivateKey() {
        return _privateKey;
    }

    public String getProfilePhotoUrl() {
        return _profilePhotoUrl;
    }

    public String getPublicKey() {
        return _publicKey;
    }

    public String getRole() {
        return _role;
    }

    @Override
    public String getSettingName() {
        return SETTING_NAME;
    }

    /**
     * A missing value reads as false. Both constructors set it to false, and the
     * same holds for isPrivacyAgreementRequired().
     */
    public boolean isPasswordExpired() {
        return Boolean.TRUE.equals(_isPasswordExpired);
    }

    public boolean isPrivacyAgreementRequired() {
        return Boolean.TRUE.equals(_isPrivacyAgreementRequired);
    }

    public void setFullName(String name) {
        _fullName = name;
    }

    /**
     * Accepts null, which makes getGuid return null even after a constructor set a number.
     */
    public void setGuid(Integer apiGuid) {
        _guid = apiGuid;
    }

    public void setProfilePhotoUrl(String profilePhotoUrl) {
        _profilePhotoUrl = profilePhotoUrl;
    }
}
