package com.draderen.careworkerapp.data_legacy.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This is a wrapper for a PHP server response.
 * <p/>
 * It uses an envelope format.  The outer portion of the response contains two
 * properties, "name" and "data" -- "name" will usually be "success" or "api.error", and
 * "data" will be a JSON array.  Only the first entry of the array is read; it has a
 * "name" and a "description" property.
 */
public class ACPhpResponse
{
    public static final String ERROR_AUTH = "auth";
    public static final String ERROR_NAME = "api.error";
    public static final String SUCCESS_NAME = "success";

    @SerializedName("name") private String _name;
    @SerializedName("data") private List<Data> _data;

    /**
     * Returns the first entry of the data contained in the response, or
     * <em>null</em> if the data is missing or empty.
     */
    public Data getData()
    {
        // Both checks are needed: a missing "data" key leaves the list null, and an empty array
        // has no first entry to read.
        if(_data != null && !_data.isEmpty())
        {
            return _data.get(0);
        }
        else
        {
            return null;
        }
    }

    /**
     * Helper method to grab the description of the data payload without
     * having to call {@link #getData()} first.
     */
    public String getDataDescription()
    {
        // Null when there is no payload, so callers need only one check instead of two.
        Data data = getData();
        if(data == null)
        {
            return null;
        }
        else
        {
            return data.getDescription();
        }
    }

    /**
     * Helper method to access the name of the data payload directly without
     * having to call {@link #getData()} first.
     */
    public String getDataName()
    {
        Data data = getData();
        if(data == null)
        {
            return null;
        }
        else
        {
            // Reads the field directly; a null name here makes isAuthError() return false.
            return data.name;
        }
    }

    /**
     * Gets the name that the service returned indicating whether it was a
     * successful call or not, usually "success" or "api.error".  If there's
     * an error, then use {@link #getDataName()} to get the error type.
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Helper method that returns whether the response was an authentication error or not,
     * i.e. whether the name of the data payload is "auth".
     */
    public boolean isAuthError()
    {
        // The constant comes first, so a missing payload or a null name yields false instead of
        // throwing.
        return ERROR_AUTH.equals(getDataName());
    }

    //-----------------------------------------------------------------------------------------

    /**
     * Simple value object used to deserialize the data portion of the payload.
     * See {@link ACPhpResponse} for details.
     */
    private class Data
    {
        @SerializedName("name") /* package */ String name;
        @SerializedName("description") /* package */ List<String> description;

        /**
         * Returns the first string in the description array.
         * Returns <em>null</em> if there isn't any.
         */
        public String getDescription()
        {
            // Same null-and-empty guard as getData(); any entries after the first are ignored.
            if(description != null && !description.isEmpty())
            {
                return description.get(0);
            }
            else
            {
                return null;
            }
        }
    }
}
