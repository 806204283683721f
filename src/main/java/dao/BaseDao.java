package dao;

import com.draderen.dbclient.exception.DbTransactCommitException;
import com.draderen.dbclient.exception.DbTransactException;
import com.draderen.dbclient.exception.DbTransactQueryException;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.data.model.PagedList;
import callback.ListCallback;

/**
 * Repository base over an ORMLite DAO. Every loaded row passes through onLoaded and every row to be
 * written through onBeforeSave. Read failures surface as DbTransactQueryException, write failures
 * as DbTransactCommitException. queryBuilder, getQueryBuilder and getDefaultQueryBuilder return one
 * builder shared by every query of this repository; getDao().queryBuilder() gives a fresh one.
 */
public class BaseDao<T, ID> {
    private final RuntimeExceptionDao<T, ID> dao;
    private final QueryBuilder<T, ID> queryBuilder;

    public BaseDao(RuntimeExceptionDao<T, ID> dao) {
        this.dao = dao;
        this.queryBuilder = dao.queryBuilder();
    }

    public RuntimeExceptionDao<T, ID> getDao() {
        return dao;
    }

    public QueryBuilder<T, ID> queryBuilder() {
        return queryBuilder;
    }

    public QueryBuilder<T, ID> getQueryBuilder() {
        return queryBuilder;
    }

    public QueryBuilder<T, ID> getDefaultQueryBuilder() {
        return queryBuilder;
    }

    /**
     * Hook for each loaded row, which may be null; the base returns it unchanged.
     */
    protected T onLoaded(T data) throws DbTransactException {
        return data;
    }

    /**
     * Hook run before a row is written; the base writes the row as it is.
     */
    protected void onBeforeSave(T data) throws DbTransactException {
    }

    private List<T> loaded(List<T> rows) throws DbTransactException {
        List<T> loaded = new ArrayList<>(rows.size());
        for (T row : rows) {
            loaded.add(onLoaded(row));
        }
        return loaded;
    }

    public T queryForId(ID id) throws DbTransactException {
        T row;
        try {
            row = dao.queryForId(id);
        } catch (RuntimeException e) {
            throw new DbTransactQueryException(e);
        }
        return onLoaded(row);
    }

    /**
     * A null builder selects every row.
     */
    public List<T> getAll(QueryBuilder<T, ID> query) throws DbTransactException {
        List<T> rows;
        try {
            rows = query == null ? dao.queryForAll() : dao.query(query.prepare());
        } catch (SQLException | RuntimeException e) {
            throw new DbTransactQueryException(e);
        }
        return loaded(rows);
    }

    public List<T> getAll() throws DbTransactException {
        return getAll(null);
    }

    public List<T> queryAll() throws DbTransactException {
        return getAll(null);
    }

    public List<T> query(QueryBuilder<T, ID> query) throws DbTransactException {
        return getAll(query);
    }

    public List<T> queryList(QueryBuilder<T, ID> query) throws DbTransactException {
        return getAll(query);
    }

    /**
     * Runs the shared builder.
     */
    public List<T> query() throws DbTransactException {
        return getAll(queryBuilder);
    }

    /**
     * The first row the builder selects, or null when it selects none.
     */
    public T queryFirst(QueryBuilder<T, ID> query) throws DbTransactException {
        T row;
        try {
            row = dao.queryForFirst(query.prepare());
        } catch (SQLException | RuntimeException e) {
            throw new DbTransactQueryException(e);
        }
        return onLoaded(row);
    }

    public T getFirst(QueryBuilder<T, ID> query) throws DbTransactException {
        return queryFirst(query);
    }

    /**
     * Delivers every row as one page; a failure goes to callback.error.
     */
    public void loadAll(ListCallback<T> callback) throws DbTransactException {
        if (callback == null) {
            return;
        }
        try {
            callback.onSuccess(new PagedList<>(getAll()));
        } catch (DbTransactException e) {
            callback.error(e);
        }
    }

    /**
     * Inserts the row, or updates the row with its id.
     */
    public T createOrUpdate(T data) throws DbTransactException {
        onBeforeSave(data);
        try {
            dao.createOrUpdate(data);
        } catch (RuntimeException e) {
            throw new DbTransactCommitException(e);
        }
        return data;
    }

    public T save(T data) throws DbTransactException {
        return createOrUpdate(data);
    }

    /**
     * Saves the rows one by one through save and returns them in order.
     */
    public List<T> saveAll(List<T> data) throws DbTransactException {
        List<T> saved = new ArrayList<>(data.size());
        for (T each : data) {
            saved.add(save(each));
        }
        return saved;
    }

    public T[] saveAll(T[] data) throws DbTransactException {
        for (int i = 0; i < data.length; i++) {
            data[i] = save(data[i]);
        }
        return data;
    }

    public T insertOne(T data) throws DbTransactException {
        onBeforeSave(data);
        try {
            dao.create(data);
        } catch (RuntimeException e) {
            throw new DbTransactCommitException(e);
        }
        return data;
    }

    /**
     * Stores each row, replacing one already stored under its id (the location store passes back
     * the rows that it read, to hold them for an upload).
     */
    public void insertAll(List<T> data) throws DbTransactException {
        for (T each : data) {
            createOrUpdate(each);
        }
    }

    public int update(T data) throws DbTransactException {
        onBeforeSave(data);
        try {
            return dao.update(data);
        } catch (RuntimeException e) {
            throw new DbTransactCommitException(e);
        }
    }

    public void updateAll(List<T> data) throws DbTransactException {
        for (T each : data) {
            update(each);
        }
    }

    public int delete(T data) throws DbTransactException {
        try {
            return dao.delete(data);
        } catch (RuntimeException e) {
            throw new DbTransactCommitException(e);
        }
    }

    public int deleteAll(Collection<T> data) throws DbTransactException {
        try {
            return dao.delete(data);
        } catch (RuntimeException e) {
            throw new DbTransactCommitException(e);
        }
    }
}
