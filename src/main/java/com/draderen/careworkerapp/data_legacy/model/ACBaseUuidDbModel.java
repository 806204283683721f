/*
 * Base for models whose server id is itself a string UUID, so id and UUID are one field and no map
 * lookup is needed; setUuid and setId write the same value.
 */
package com.draderen.careworkerapp.data_legacy.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public abstract class ACBaseUuidDbModel<DataModel> extends ACBaseDbModel<DataModel, String> {

    private static final long serialVersionUID = -5934748159239197217L;

    @SerializedName("id")
    @DatabaseField(columnName = "id", id = true, canBeNull = false)
    protected String _id;

    @Override
    public String getId() {
        return _id;
    }

    @Override
    public void setId(String id) {
        _id = id;
    }

    @Override
    public String getUuid() {
        return getId();
    }

    @Override
    public void setUuid(String uuid) {
        setId(uuid);
    }

    protected ACBaseUuidDbModel() {}

    @Override
    public void beforeSave() throws Exception {
        super.beforeSave();
        generateUuid();
    }

    @Override
    public String generateUuid() {
        // An id that is already set, for example one from the server, is kept. Only a null id gets
        // a new random UUID, and beforeSave ensures this happens before the not-null key is
        // written.
        if (_id != null) {
            return _id;
        }

        _id = ACDataUuidUtil.generate();
        return _id;
    }

    @Override
    public Class<String> getServerIdClass() {
        return String.class;
    }
}
