/*
 * Contract for the database models: a generated local id of type GenId, a server id type, the two
 * timestamps, and hooks that run around saving and loading.
 */
package com.draderen.careworkerapp.data_legacy.model;

import java.io.Serializable;
import java.util.Date;

public interface IACDbModel<GenId, ServerId> extends Serializable {

    String FIELD_CREATED_AT = "created_at";
    String FIELD_UPDATED_AT = "updated_at";

    Object getId();
    GenId getUuid();
    void setUuid(GenId uuid);
    Date getCreatedDate();
    void setCreatedDate(Date createdDate);
    Date getUpdatedDate();
    void setUpdatedDate(Date updatedDate);

    /**
     * Call this method before ORMLite save
     */
    void beforeSave() throws Exception;
    /**
     * In ACBaseDbModel this merges back the extras that beforeSave wrote.
     */
    void afterLoad() throws Exception;
    Class<ServerId> getServerIdClass();
}
