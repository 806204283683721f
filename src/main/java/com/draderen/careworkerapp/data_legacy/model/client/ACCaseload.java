/*
 * Sums up a client for a caseload: id, full name, photo URL and service summaries. An instance can
 * be built from an ACClient, which copies those four values, or from just an id and a name, which
 * leaves the photo and services null. getActiveServices filters the service list by
 * ACServiceSummary.isActive.
 */
package com.draderen.careworkerapp.data_legacy.model.client;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceSummary;
import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ixrorix.PersistedField;

public class ACCaseload extends SummarizableEntity<Integer>
{
    public static final String FIELD_FULL_NAME = "full_name";
    public static final String FIELD_PROFILE_PHOTO_URL = "profile_photo_url";
    public static final String FIELD_SERVICES = "services";

    private static final long serialVersionUID = 3478405899992298005L;

    @PersistedField @SerializedName("id") private Integer _id;
    @PersistedField @SerializedName(FIELD_FULL_NAME) private String _fullName;
    @SerializedName(FIELD_PROFILE_PHOTO_URL) private String _photoUrl;
    @PersistedField @SerializedName(FIELD_SERVICES) private List<ACServiceSummary> _services;

    ACCaseload() { }

    @Override
    public Integer getId()
    {
        return _id;
    }

    public ACCaseload(ACClient client)
    {
        // Copies the client's id, name and photo URL, and takes the same services list object that
        // the client returns. The Integer id is unboxed to int, so a client whose id is null makes
        // this throw NullPointerException.
        this(client.getId(), client.getFullName(), client.getPhotoUrl(), client.getServices());
    }

    public ACCaseload(int id, String fullName)
    {
        this(id, fullName, null, null);
    }

    public ACCaseload(int id, String fullName, String photoUrl, List<ACServiceSummary> services)
    {
        _id = id;
        _fullName = fullName;
        _photoUrl = photoUrl;
        _services = services;
    }

    /**
     * Returns a list of the active services only.
     */
    public List<ACServiceSummary> getActiveServices()
    {
        // Builds a new list on each call, keeping the order of _services and leaving the stored
        // list unchanged. _services must be non-null, because the loop iterates it directly.
        List<ACServiceSummary> result = new ArrayList<>();

        for(ACServiceSummary service : _services)
        {
            if(service.isActive())
            {
                result.add(service);
            }
        }

        return result;
    }

    public String getFullName()
    {
        return _fullName;
    }

    public String getPhotoUrl()
    {
        return _photoUrl;
    }

    public List<ACServiceSummary> getServices()
    {
        return _services;
    }

}
