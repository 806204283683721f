package com.draderen.careworkerapp.data_legacy.model.careplan2;

import com.draderen.core.data.model.AutocompleteItem;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface IACCarePlan2Item extends Serializable
{
    String TYPE_DIAGNOSIS = "diagnosis";
    String TYPE_GOAL = "goal";
    String TYPE_INTERVENTION = "intervention";

    String STATUS_ACTIVE = "active";
    String STATUS_ARCHIVED = "archived";
    String STATUS_COMPLETED = "completed";

    int getId();

    String getItemType();

    String getStartDate();

    String getEndDate();

    String getName();

    boolean isPrimary();

    String getStatus();

    String getDescription();

    AutocompleteItem getDepartment();

    List<AutocompleteItem> getServices();

    List<AutocompleteItem> getTags();

    int getRank();

    Date getCreatedAt();

    ACCarePlan2User getCreatedBy();

    Date getUpdatedAt();

    ACCarePlan2User getUpdatedBy();

    Date getCompletedAt();

    ACCarePlan2User getCompletedBy();

    String getCompletionNote();

    /**
     * COMPANION repeats the interface constants. Both sets hold the same strings, so a change to
     * one must be made to the other.
     */
    Companion COMPANION = Companion.$$INSTANCE;

    final class Companion
    {

        /**
         * The only instance; the private constructor keeps any other from being created.
         */
        static final Companion $$INSTANCE = new Companion();
        public static final String TYPE_DIAGNOSIS = "diagnosis";
        public static final String TYPE_GOAL = "goal";
        public static final String TYPE_INTERVENTION = "intervention";
        public static final String STATUS_ACTIVE = "active";
        public static final String STATUS_ARCHIVED = "archived";
        public static final String STATUS_COMPLETED = "completed";

        private Companion()
        {
        }
    }
}
