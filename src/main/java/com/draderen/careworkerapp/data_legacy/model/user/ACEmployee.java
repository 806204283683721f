/*
 * Describes an employee read from JSON through Gson's @SerializedName mappings and exposes it as a
 * SummarizableEntity whose id is the Integer under the id key. Only the full name and the id carry
 * @PersistedField. The class has no setters, and its package-private constructor leaves every
 * field null, so values come only from deserialization.
 */
package com.draderen.careworkerapp.data_legacy.model.user;

import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import ixrorix.PersistedField;

public class ACEmployee extends SummarizableEntity<Integer> {

    private static final String KEY_FULL_NAME = "full_name";
    private static final String KEY_GUID = "guid";
    private static final String KEY_JOB_TITLE = "job_title";
    private static final String KEY_PHONE_NUMBER = "phone_main";
    private static final String KEY_PROFILE_PHOTO_URL = "profile_photo_url";
    private static final String KEY_ROLE = "role";

    private static final long serialVersionUID = 986722249511278664L;

    @SerializedName(KEY_FULL_NAME)
    @PersistedField
    private String _fullName;

    @SerializedName(KEY_GUID)
    private Integer _guid;

    @SerializedName("id")
    @PersistedField
    private Integer _id;

    @SerializedName(KEY_JOB_TITLE)
    private String _jobTitle;

    @SerializedName(KEY_PHONE_NUMBER)
    private String _phoneNumber;

    @SerializedName(KEY_PROFILE_PHOTO_URL)
    private String _photoUrl;

    @SerializedName(KEY_ROLE)
    private String _role;

    /**
     * Returns the boxed id, which stays null when the JSON has no id key.
     */
    @Override
    public Integer getId() {
        return _id;
    }

    /**
     * Sets nothing, so every getter returns null until Gson fills the fields.
     */
    ACEmployee() {
    }

    public String getFullName() {
        return _fullName;
    }

    public Integer getGuid() {
        return _guid;
    }

    public String getJobTitle() {
        return _jobTitle;
    }

    public String getPhoneNumber() {
        return _phoneNumber;
    }

    public String getPhotoUrl() {
        return _photoUrl;
    }

    public String getRole() {
        return _role;
    }
}
