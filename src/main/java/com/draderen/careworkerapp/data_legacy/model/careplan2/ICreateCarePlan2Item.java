package com.draderen.careworkerapp.data_legacy.model.careplan2;

import com.draderen.core.data.model.AutocompleteItem;

import java.util.List;

/**
 * Input for creating a care plan item. Dates are strings, and the boxed department id and rank may
 * be null.
 */
public interface ICreateCarePlan2Item
{
    Integer getDepartmentId();

    String getDescription();

    String getEndDate();

    String getName();

    Integer getRank();

    List<AutocompleteItem> getServiceIds();

    String getStartDate();

    List<AutocompleteItem> getTagIds();

    boolean isPrimary();
}
