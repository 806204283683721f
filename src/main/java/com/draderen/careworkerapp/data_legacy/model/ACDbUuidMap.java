/*
 * Each row in tbl_uuid_to_id_map links a local UUID, held as the row id, to a table name and an
 * integer server id. ACDataUuidUtil reads these rows to give a server record back its UUID.
 */
package com.draderen.careworkerapp.data_legacy.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_uuid_to_id_map")
public class ACDbUuidMap extends ACBaseUuidDbModel<ACDbUuidMap> {

    public static final String FIELD_TABLE = "table";
    public static final String FIELD_SERVER_ID = "server_id";
    /**
     * Evaluates to table_server_id_idx, the name of the unique index over the table and server_id
     * pair, so one server id maps to one UUID per table.
     */
    public static final String INDEX_TABLE_SERVER_ID = FIELD_TABLE + "_" + FIELD_SERVER_ID + "_idx";

    private static final long serialVersionUID = -8306014870186271126L;

    @SerializedName(FIELD_TABLE)
    @DatabaseField(columnName = FIELD_TABLE, canBeNull = false, uniqueCombo = true, uniqueIndexName = INDEX_TABLE_SERVER_ID)
    private String _table;

    /**
     * Nullable, so a row can be created by the constructor below and given its server id later
     * through setServerId.
     */
    @SerializedName(FIELD_SERVER_ID)
    @DatabaseField(columnName = FIELD_SERVER_ID, uniqueCombo = true, uniqueIndexName = INDEX_TABLE_SERVER_ID)
    private Integer _serverId;

    /**
     * No-argument constructor that ORMLite uses to build rows on load.
     */
    ACDbUuidMap() {}

    public ACDbUuidMap(String uuid, String table) {
        this._id = uuid;
        this._table = table;
    }

    public Integer getServerId() {
        return _serverId;
    }

    public String getTable() {
        return _table;
    }

    public void setServerId(Integer serverId) {
        _serverId = serverId;
    }

    @Override
    protected Class<ACDbUuidMap> getGenericClass() {
        return ACDbUuidMap.class;
    }
}
