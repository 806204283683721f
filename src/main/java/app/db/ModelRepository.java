/*
 * Gives database access for one model class on top of BaseDao, running the model's own hooks after
 * each load and before each save, and adding lookups by local UUID or by server id. Before a save
 * or a merge, the row's UUID is reconciled through a UuidMapRepository when the model's server id
 * type is Integer, so a row that arrives with a server id reuses the UUID already mapped to it.
 * The callback-style query methods run synchronously on the calling thread and pass any
 * DbTransactException to the callback's error method instead of throwing it. A per-instance map
 * acts as a loose key/value cache that callers fill and read by string key.
 */
package app.db;

import com.draderen.careworkerapp.data_legacy.model.ACDbUuidMap;
import com.draderen.careworkerapp.data_legacy.model.IACDbModel;
import com.draderen.dbclient.exception.DbTransactCommitException;
import com.draderen.dbclient.exception.DbTransactException;
import com.draderen.dbclient.exception.DbTransactQueryException;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.data.model.PagedList;
import app.data.model.ValueHolder;
import app.db2.DbHelper;
import callback.ListCallback;
import callback.ResultCallback;
import dao.BaseDao;

public class ModelRepository<Data extends IACDbModel<String, ServerId>, ServerId> extends BaseDao<Data, String> {
    /**
     * Untyped store shared by putCache, getCached and getCachedAs; clearCache swaps in a new map
     * rather than emptying this one.
     */
    private Map<String, Object> cache = new HashMap<>();
    private DbHelper daoProvider;
    private Class<Data> modelClass;

    public ModelRepository(DbHelper helper, Class<Data> dataClass) {
        super(helper.getDao(dataClass));
        this.daoProvider = helper;
        this.modelClass = dataClass;
    }

    public void clearCache() {
        this.cache = new HashMap<>();
    }

    @Override
    protected Data onLoaded(Data data) throws DbTransactException {
        // A null query result passes through untouched; any failure inside afterLoad is raised as
        // a query exception.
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
    protected void onBeforeSave(Data data) throws DbTransactException {
        // The base hook runs first, then the model's own beforeSave, whose failures are raised as
        // commit exceptions.
        super.onBeforeSave(data);
        if (data != null) {
            try {
                data.beforeSave();
            } catch (Exception e) {
                throw new DbTransactCommitException(e);
            }
        }
    }

    public Data findByUuid(Data data) throws DbTransactException {
        if (data == null) {
            return null;
        }
        return queryForId(data.getUuid());
    }

    public void queryAsync(QueryBuilder<Data, String> query, ListCallback<Data> callback) {
        try {
            callback.onSuccess(new PagedList<>(queryList(query)));
        } catch (DbTransactException e) {
            callback.error(e);
        }
    }

    public Object putCache(String key, Object data) {
        return this.cache.put(key, data);
    }

    /**
     * Returns the stored copy when newerOf picks it (as judged by equals), otherwise null. For
     * example, if the given row was updated later than the stored one, newerOf returns the given
     * row and the result is null. resolveServerUuid runs first and may rewrite the given row's
     * UUID and write a mapping row.
     */
    protected Data mergeLatest(Data data) {
        resolveServerUuid(data);
        Data saved = findByUuid(data);
        Data merged = newerOf(data, saved);
        if (merged.equals(saved)) {
            return merged;
        }
        return null;
    }

    public void queryFirstAsync(QueryBuilder<Data, String> query, ResultCallback<Data> callback) {
        try {
            callback.onResult(new ValueHolder<>(queryFirst(query)));
        } catch (DbTransactException e) {
            callback.error(e);
        }
    }

    public void release() {
    }

    public Data findById(ServerId id) throws DbTransactException {
        if (id == null) {
            return null;
        }
        try {
            QueryBuilder<Data, String> query = getDao().queryBuilder();
            // Filters on the server id column, unlike queryForId, which looks up the string UUID
            // key.
            query.where().eq("id", id);
            return queryFirst(query);
        } catch (SQLException e) {
            throw new DbTransactQueryException(e);
        }
    }

    public void findByIdAsync(ServerId id, ResultCallback<Data> resultCallback) {
        try {
            resultCallback.onResult(new ValueHolder<>(findById(id)));
        } catch (DbTransactException e) {
            resultCallback.error(e);
        }
    }

    /**
     * Keeps data unless other is strictly later; equal dates, or a missing date on either side,
     * also keep data.
     */
    public Data newerOf(Data data, Data other) {
        if (other == null) {
            return data;
        }
        Date otherDate = other.getUpdatedDate();
        Date newDate = data.getUpdatedDate();
        if (otherDate != null && newDate != null && otherDate.after(newDate)) {
            return other;
        }
        return data;
    }

    protected <T> T getCachedAs(Class<T> outputClass, String key) {
        Object output = this.cache.get(key);
        // Needs an exact class match, so a cached ArrayList requested as List.class yields null
        // instead of a cast.
        if (output == null || !output.getClass().equals(outputClass)) {
            return null;
        }
        return (T) output;
    }

    /**
     * Unchecked: a wrong T fails with ClassCastException only where the caller uses the result.
     */
    public <T> T getCached(String key) {
        return (T) this.cache.get(key);
    }

    @Override
    public Data save(Data data) throws DbTransactException {
        // UUID resolution runs before the write so the row is stored under the mapped key.
        resolveServerUuid(data);
        return super.save(data);
    }

    protected void resolveServerUuid(Data data) throws DbTransactException {
        // Only Integer server ids go through the map; getId is cast to Integer, and a null id
        // makes resolveUuid record the current UUID with no server id.
        if (Integer.class.equals(data.getServerIdClass())) {
            data.setUuid(new UuidMapRepository(this.daoProvider.getDao(ACDbUuidMap.class), this.modelClass).resolveUuid(data.getUuid(), (Integer) data.getId()));
        }
    }
}
