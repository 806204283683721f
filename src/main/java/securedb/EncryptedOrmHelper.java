package securedb;

import android.content.Context;
import android.database.SQLException;

import com.draderen.dbclient.exception.DbAuthException;
import com.draderen.dbclient.exception.DbOperationException;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableUtils;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteDatabaseCorruptException;

import java.util.LinkedHashSet;
import java.util.Set;

import app.db2.DbHelper;

/**
 * ORMLite helper over a password-protected database: every open keys the database with the
 * encryption key given at construction. The tables of the classes passed to createTables are also
 * created when the database is created and before an upgrade, so that migrations find them.
 */
public abstract class EncryptedOrmHelper extends android.database.sqlite.SQLiteOpenHelper implements DbHelper {

    private final String encryptionKey;
    private final AndroidConnectionSource connectionSource;
    private final Set<Class<?>> tableClasses = new LinkedHashSet<>();
    private SQLiteDatabase database;

    protected EncryptedOrmHelper(Context context, String databaseName, int databaseVersion, String encryptionKey) {
        super(context, databaseName, null, databaseVersion);
        this.encryptionKey = encryptionKey;
        this.connectionSource = new AndroidConnectionSource(this);
    }

    /**
     * Runs on every open, before onCreate or onUpgrade; a wrong key fails the open with
     * SQLiteDatabaseCorruptException.
     */
    @Override
    public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
        database = SQLiteDatabase.keyDatabase(db, encryptionKey);
    }

    @Override
    public final void onCreate(android.database.sqlite.SQLiteDatabase db) {
        DatabaseConnection connection = useConnection(db);
        try {
            onCreate(database, connectionSource);
        } finally {
            releaseConnection(connection);
        }
    }

    @Override
    public final void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
        DatabaseConnection connection = useConnection(db);
        try {
            onUpgrade(database, connectionSource, oldVersion, newVersion);
        } finally {
            releaseConnection(connection);
        }
    }

    /**
     * While the database is being created or upgraded it cannot be opened again, so the DAOs run
     * on the connection of the database being set up. Returns the connection to release, or null.
     */
    private DatabaseConnection useConnection(android.database.sqlite.SQLiteDatabase db) {
        if (connectionSource.getSpecialConnection(null) != null) {
            return null;
        }
        DatabaseConnection connection = new AndroidDatabaseConnection(db, true);
        try {
            return connectionSource.saveSpecialConnection(connection) ? connection : null;
        } catch (java.sql.SQLException e) {
            throw new SQLException("Could not use the connection of the database being opened", e);
        }
    }

    private void releaseConnection(DatabaseConnection connection) {
        if (connection != null) {
            connectionSource.clearSpecialConnection(connection);
        }
    }

    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createKnownTables(connectionSource);
    }

    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        createKnownTables(connectionSource);
    }

    private void createKnownTables(ConnectionSource connectionSource) {
        for (Class<?> clazz : tableClasses) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, clazz);
            } catch (java.sql.SQLException e) {
                throw new SQLException("Could not create the table of " + clazz.getName(), e);
            }
        }
    }

    /**
     * Opens the database and creates the tables of these classes where they are missing. A wrong
     * key raises DbAuthException, any other failure DbOperationException.
     */
    public void createTables(Class<?>[] classes, boolean readOnly) throws DbAuthException, DbOperationException {
        for (Class<?> clazz : classes) {
            tableClasses.add(clazz);
        }
        try {
            if (readOnly) {
                getReadableDatabase();
            } else {
                getWritableDatabase();
            }
            for (Class<?> clazz : classes) {
                TableUtils.createTableIfNotExists(connectionSource, clazz);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            throw new DbAuthException(e);
        } catch (java.sql.SQLException | RuntimeException e) {
            throw new DbOperationException(e);
        }
    }

    /**
     * Creates the table where it is missing; a failure raises android.database.SQLException.
     */
    public void createTable(Class<?> clazz) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, clazz);
        } catch (java.sql.SQLException e) {
            throw new SQLException("Could not create the table of " + clazz.getName(), e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <D extends RuntimeExceptionDao<T, ?>, T> D getDao(Class<T> clazz) {
        try {
            return (D) RuntimeExceptionDao.createDao(connectionSource, clazz);
        } catch (java.sql.SQLException e) {
            throw new DbOperationException(e);
        }
    }

    public <D extends RuntimeExceptionDao<T, ?>, T> D getRuntimeDao(Class<T> clazz) {
        return getDao(clazz);
    }

    @Override
    public void close() {
        super.close();
        connectionSource.close();
    }
}
