/*
 * Base for models whose server id is an integer while the local primary key is a string UUID. The
 * UUID is produced lazily, either by getUuid or by beforeSave. For a record that already has a
 * server id, the UUID is looked up in the UUID map table, so the same server record keeps the same
 * local key.
 */
package com.draderen.careworkerapp.data_legacy.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;

import app.db2.ACDbHelper;

public abstract class ACBaseIdDbModel<DataModel> extends ACBaseDbModel<DataModel, Integer> {

    private static final long serialVersionUID = -6488177963918324493L;

    @SerializedName("id")
    @DatabaseField(columnName = "id", uniqueIndex = true)
    protected Integer _id;

    @SerializedName("uuid")
    @DatabaseField(columnName = "uuid", id = true, canBeNull = false)
    protected String _uuid;

    @Override
    public Integer getId() {
        return _id;
    }

    @Override
    public void setId(Integer id) {
        _id = id;
    }

    @Override
    public void setUuid(String uuid) {
        this._uuid = uuid;
    }

    @Override
    public String getUuid() {
        // Fills the UUID on first access, which may query the database.
        if (_uuid == null) {
            _uuid = generateUuid();
        }
        return _uuid;
    }

    protected ACBaseIdDbModel() {}

    @Override
    public void beforeSave() throws Exception  {
        super.beforeSave();
        // The uuid column is the not-null primary key, so it has to be filled before the row is
        // written.
        generateUuid();
    }

    @Override
    public String generateUuid() {
        if (_uuid != null) {
            return _uuid;
        }

        RuntimeExceptionDao<ACDbUuidMap, String> uuidMapDao = ACDbHelper.peekInstance().getRuntimeDao(ACDbUuidMap.class);
        // For example, with _id 42 and a map row for this class and server id 42, that row's UUID
        // is reused. With _id null, a random UUID is used.
        _uuid = ACDataUuidUtil.generate(uuidMapDao, getClass(), _id);
        return _uuid;
    }

    @Override
    public Class<Integer> getServerIdClass() {
        return Integer.class;
    }
}
