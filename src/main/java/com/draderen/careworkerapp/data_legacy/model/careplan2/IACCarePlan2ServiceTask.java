package com.draderen.careworkerapp.data_legacy.model.careplan2;

/**
 * Task state that is changed in place: completion, comment and work session uuid.
 */
public interface IACCarePlan2ServiceTask
{
    boolean getCompleted();

    void setCompleted(boolean completed);

    String getComment();

    void setComment(String comment);

    boolean isRequired();

    boolean isValid();

    String getWorkSessionUuid();

    void setWorkSessionUuid(String uuid);
}
