/*
 * Runs ORMLite queries over stored ACUpload records, selected by their is_complete, is_failed and
 * type columns. Each finder builds a fresh query builder ordered by created_at ascending, so
 * results come oldest first. Any SQLException is rethrown as DbTransactQueryException, so callers
 * handle one checked type. The Context constructor obtains the shared helper from
 * ACDbHelper.getInstance and delegates to the helper constructor.
 */
package upload.db;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.dbclient.exception.DbTransactException;
import com.draderen.dbclient.exception.DbTransactQueryException;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import app.db.ModelRepository;
import app.db2.ACDbHelper;

import java.sql.SQLException;
import java.util.List;

public class UploadDao extends ModelRepository<ACUpload, String> implements UploadQueries {

    public UploadDao(Context context) {
        this(ACDbHelper.getInstance(context));
    }


    public UploadDao(ACDbHelper helper) {
        super(helper,ACUpload.class);
        // Sets oldest-first ordering on the default query builder; the finders below build their
        // own builders, so each one repeats the ordering.
        getDefaultQueryBuilder().orderBy("created_at",true);
    }

    @Override
    public List<ACUpload> findFailedByType(String type) throws DbTransactException {
        try {
            final QueryBuilder<ACUpload, String> qb = getDao().queryBuilder();
            qb.orderBy("created_at", true);
            final Where<ACUpload, String> where = qb.where().eq("is_failed", true);
            // With a null type no type condition is added, so every failed upload is returned.
            if(type != null) {
                where.and().eq("type",type);
            }
            return query(qb);
        } catch (SQLException caughtQueryException) {
            throw new DbTransactQueryException(caughtQueryException);
        }
    }

    public List<ACUpload> findCompleted() throws DbTransactException  {
        try {
            final QueryBuilder<ACUpload, String> qb = getDao().queryBuilder();
            qb.orderBy("created_at", true);
            // Checks is_complete only, so a record flagged both complete and failed is returned
            // here as well.
            qb.where().eq("is_complete", true);
            return query(qb);
        } catch (SQLException caughtQueryException) {
            throw new DbTransactQueryException(caughtQueryException);
        }
    }

    public List<ACUpload> findFailed() throws DbTransactException {

        try {
            final QueryBuilder<ACUpload, String> qb = getDao().queryBuilder();
            qb.orderBy("created_at", true);
            qb.where().eq("is_failed", true);
            return query(qb);
        } catch (SQLException caughtQueryException) {
            throw new DbTransactQueryException(caughtQueryException);
        }
    }

    public List<ACUpload> findIncomplete() throws DbTransactException {
        try {
            final QueryBuilder<ACUpload, String> qb = getDao().queryBuilder();
            qb.orderBy("created_at", true);
            // Unlike findPending, this ignores is_failed, so failed uploads that never completed
            // are included.
            qb.where().eq("is_complete", false);
            return query(qb);
        } catch (SQLException caughtQueryException) {
            throw new DbTransactQueryException(caughtQueryException);
        }

    }

    @Override
    public List<ACUpload> findPendingByType(String type) throws DbTransactException {
        try {
            final QueryBuilder<ACUpload, String> qb = getDao().queryBuilder();
            qb.orderBy("created_at", true);
            // Pending means both flags are false; the type condition is ANDed on only when a type
            // is given.
            final Where<ACUpload, String> where = qb.where().eq("is_complete", false).and().eq("is_failed", false);
            if(type != null) {
                where.and().eq("type",type);
            }
            return query(qb);
        } catch (SQLException caughtQueryException) {
            throw new DbTransactQueryException(caughtQueryException);
        }
    }

    public List<ACUpload> findPending() throws DbTransactException {
        try {
            final QueryBuilder<ACUpload, String> qb = getDao().queryBuilder();
            qb.orderBy("created_at", true);
            // Same pending filter as findPendingByType with no type condition, so pending uploads
            // of every type are returned.
            qb.where().eq("is_complete", false).and().eq("is_failed", false);
            return query(qb);
        } catch (SQLException caughtQueryException) {
            throw new DbTransactQueryException(caughtQueryException);
        }
    }
}
