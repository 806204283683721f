/*
 * Reads and writes WorkName rows, which pair a name with a work_spec_id. Every operation is
 * wrapped in a Sentry child span when a span is active. insert runs the insertion adapter inside a
 * transaction. getNamesForWorkSpecId runs a one-parameter select and collects the name column. On
 * failure the span gets INTERNAL_ERROR and the throwable before the exception is rethrown; on
 * success it ends as OK.
 */
package work.storage;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import room.EntityInsertionAdapter;
import room.RoomDatabase;
import room.RoomSQLiteQuery;

import roomutil.DBUtil;

public final class WorkNameDaoImpl implements WorkNameDao {
     private final RoomDatabase database;

     private final EntityInsertionAdapter<WorkName> insertAdapter;

    public WorkNameDaoImpl( RoomDatabase _db) {
        this.database = _db;
        this.insertAdapter = new EntityInsertionAdapter<WorkName>( _db) {
             @Override
            public   String   createQuery() {
                // OR IGNORE makes SQLite skip, without an error, a row that would break a table
                // constraint, so inserting such a row again leaves the table unchanged.
                return "INSERT OR IGNORE INTO `WorkName` (`name`,`work_spec_id`) VALUES (?,?)";
            }

             @Override
            public  void     bind (  SupportSQLiteStatement   statement,   WorkName   entity) {
                // Index 1 is name and 2 is work_spec_id, matching the column order in the insert
                // query; null fields are bound as SQL NULL.
                if (entity.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getName());
                }
                if (entity.getWorkSpecId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getWorkSpecId());
                }
            }
        };
    }

     /**
      * The DAO needs no type converters, so the list is empty.
      */
     public static   List<Class<?>>   getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }

     @Override
    public  void     insert (  WorkName   name) {
        ISpan _sentrySpan = Sentry.getSpan();
         // With no active span, dbSpan stays null and every span call below is skipped.
         ISpan dbSpan = _sentrySpan != null ? _sentrySpan.startChild("db", "androidx.work.impl.model.WorkNameDao") : null;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(name);
            // Marking success before endTransaction in the finally block commits the insert. If
            // insert throws, this line is skipped and the transaction is ended without being
            // marked successful, so SQLite rolls it back.
            database.setTransactionSuccessful();
            if (dbSpan != null) dbSpan.setStatus(SpanStatus.OK);
        } catch ( Exception e) {
            if (dbSpan != null) {
                dbSpan.setStatus(SpanStatus.INTERNAL_ERROR);
                dbSpan.setThrowable(e);
            }
            throw e;
        } finally {
            database.endTransaction();
            if (dbSpan != null) dbSpan.finish();
        }
    }

     @Override
    public   List<String>   getNamesForWorkSpecId (  String   work_spec_id) {
        ISpan _sentrySpan = Sentry.getSpan();
         ISpan dbSpan = _sentrySpan != null ? _sentrySpan.startChild("db", "androidx.work.impl.model.WorkNameDao") : null;
         final String _sql = "SELECT name FROM workname WHERE work_spec_id=?";
         final  RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id is bound as NULL, and since work_spec_id = NULL is never true in SQL, such a
        // call returns an empty list.
        if (work_spec_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, work_spec_id);
        }
        database.assertNotSuspendingTransaction();
         final  Cursor _cursor = DBUtil.query(database, _statement, false, null);
         final   List<String> _result;
        try {
            try {
                // The cursor's row count is used as the initial capacity, so the list does not
                // need to grow.
                _result = new   ArrayList<String>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                     final  String _item;
                    // A NULL name is kept as a null entry rather than skipped, so the list size
                    // equals the row count.
                    if (_cursor.isNull(0)) {
                        _item = null;
                    } else {
                        _item = _cursor.getString(0);
                    }
                    _result.add(_item);
                }
            } catch ( Exception e) {
                if (dbSpan != null) {
                    dbSpan.setStatus(SpanStatus.INTERNAL_ERROR);
                    dbSpan.setThrowable(e);
                }
                throw e;
            }
        } catch ( Throwable e) {
            _cursor.close();
            if (dbSpan != null) dbSpan.finish();
            _statement.release();
            throw e;
        }
        _cursor.close();
        // The span is finished with OK only after every row has been read.
        if (dbSpan != null) dbSpan.finish(SpanStatus.OK);
        _statement.release();
        return _result;
    }
}
