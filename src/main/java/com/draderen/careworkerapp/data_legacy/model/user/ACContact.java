/*
 * Carries a contact's name, phone number and email, which Gson maps to the JSON keys full_name,
 * phone_main and email. Only the name carries @PersistedField. The constructor copies all three
 * public fields exactly as given, with no null checks.
 */
package com.draderen.careworkerapp.data_legacy.model.user;

import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import ixrorix.PersistedField;

public class ACContact extends BaseModel {
    public static final String FIELD_EMAIL = "email";
    public static final String FIELD_FULL_NAME = "full_name";
    public static final String FIELD_PHONE_NUMBER = "phone_main";

    private static final long serialVersionUID = -4911729309927500948L;

    @SerializedName(FIELD_EMAIL)
    public String email;

    @SerializedName(FIELD_FULL_NAME)
    @PersistedField
    public String name;

    @SerializedName(FIELD_PHONE_NUMBER)
    public String phone;

    public ACContact(String name, String phone, String email) {
        this.name = name;
        this.phone = phone;
        this.email = email;
    }
}
