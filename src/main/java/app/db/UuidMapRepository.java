/*
 * Keeps mappings from local UUIDs to server ids, scoped by the table name of one model class.
 * resolveUuid is the entry point: it finds or creates the mapping for a server id in that table
 * and returns the UUID the model should use. Saving merges with any stored row under the same UUID
 * so that a known server id is not lost.
 */
package app.db;

import com.draderen.careworkerapp.data_legacy.model.ACDbUuidMap;
import com.draderen.dbclient.exception.DbTransactCommitException;
import com.draderen.dbclient.exception.DbTransactException;
import com.draderen.dbclient.exception.DbTransactQueryException;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import app.db2.TableClassResolver;
import dao.BaseDao;
import device.DebugLogger;

public class UuidMapRepository extends BaseDao<ACDbUuidMap, String> {
    private Class<?> tableClass;

    public UuidMapRepository(RuntimeExceptionDao<ACDbUuidMap, String> dao, Class<?> tableClass) {
        super(dao);
        this.tableClass = tableClass;
    }

    @Override
    protected ACDbUuidMap onLoaded(ACDbUuidMap data) throws DbTransactException {
        if (data != null) {
            try {
                data.afterLoad();
            } catch (Exception e) {
                throw new DbTransactQueryException(e);
            }
        }
        return data;
    }

    @Override
    protected void onBeforeSave(ACDbUuidMap data) throws DbTransactException {
        super.onBeforeSave(data);
        if (data != null) {
            try {
                data.beforeSave();
            } catch (Exception e) {
                throw new DbTransactCommitException(e);
            }
        }
    }

    public ACDbUuidMap findByServerId(Integer serverId) throws Exception {
        return findByServerIdAndTable(serverId, TableClassResolver.getTableName(this.tableClass));
    }

    /**
     * Matches on server id and table together, so equal server ids in different tables resolve
     * independently; the first matching row is returned.
     */
    public ACDbUuidMap findByServerIdAndTable(Integer serverId, String table) throws DbTransactException {
        try {
            QueryBuilder<ACDbUuidMap, String> query = queryBuilder();
            Where<ACDbUuidMap, String> where = query.where();
            where.eq("server_id", serverId);
            where.and().eq("table", table);
            return queryFirst(query);
        } catch (SQLException e) {
            throw new DbTransactQueryException(e);
        }
    }

    @Override
    public ACDbUuidMap save(ACDbUuidMap data) throws DbTransactException {
        ACDbUuidMap existingData = queryForId(data.getId());
        // Applies only when a stored row already holds a server id: a null incoming server id
        // inherits it, while a different one is only logged and then overwrites the stored one on
        // save.
        if (!(existingData == null || existingData.getServerId() == null)) {
            if (data.getServerId() == null) {
                data.setServerId(existingData.getServerId());
            } else if (!existingData.getServerId().equals(data.getServerId())) {
                DebugLogger.logDebug(this, "save::duplicate UUID for different server IDs: " + existingData.getServerId() + " : " + data.getServerId() + " : " + existingData.getId());
            }
        }
        return super.save(data);
    }

    public String resolveUuid(String uuid, Integer serverId) throws DbTransactException {
        ACDbUuidMap data;
        String tableName = TableClassResolver.getTableName(this.tableClass);
        // Without a server id, a mapping row is always written for the given UUID, and that same
        // UUID is returned.
        if (serverId == null) {
            data = new ACDbUuidMap(uuid, tableName);
            save(data);
        } else {
            // An existing mapping wins, so the model takes the UUID first recorded for this server
            // id in place of the caller's.
            data = findByServerIdAndTable(serverId, tableName);
            if (data == null) {
                data = new ACDbUuidMap(uuid, tableName);
                data.setServerId(serverId);
                save(data);
            }
        }
        return data.getUuid();
    }
}
