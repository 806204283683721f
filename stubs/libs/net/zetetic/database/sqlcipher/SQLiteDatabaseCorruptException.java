/*
 * Stand-in for SQLCipher's SQLiteDatabaseCorruptException (the library is not served here): what
 * opening a database with the wrong password raises, as a corrupt file does.
 */
package net.zetetic.database.sqlcipher;

import android.database.sqlite.SQLiteException;

public class SQLiteDatabaseCorruptException extends SQLiteException {
    public SQLiteDatabaseCorruptException(String message) {
        super(message);
    }
}
