/*
 * Stand-in for SQLCipher's SQLiteDatabase (net.zetetic:sqlcipher-android is not served here, and
 * its native library would not load under Robolectric). It works over an android.database.sqlite
 * database. Pages are not encrypted, but the password is enforced: a database is bound to the
 * password it is first opened with (a digest of it is kept in the header's application_id), and
 * opening it with another password fails as SQLCipher does, with SQLiteDatabaseCorruptException
 * ("file is not a database").
 */
package net.zetetic.database.sqlcipher;

import android.database.DatabaseUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Keys an open database with the password: binds it when it has no password yet, and throws
     * SQLiteDatabaseCorruptException when it is bound to another one. A null or empty password
     * means no encryption, which only an unbound database accepts.
     */
    public static SQLiteDatabase keyDatabase(android.database.sqlite.SQLiteDatabase database, String password) {
        int expected = keyDigest(password);
        int stored = (int) DatabaseUtils.longForQuery(database, "PRAGMA application_id", null);
        if (stored != expected) {
            if (stored != 0 || database.isReadOnly()) {
                throw new SQLiteDatabaseCorruptException("file is not a database");
            }
            // A pragma takes no bound arguments; the value is a number computed here.
            database.execSQL("PRAGMA application_id = " + expected);
        }
        return new SQLiteDatabase(database);
    }

    private static int keyDigest(String password) {
        if (password == null || password.isEmpty()) {
            return 0;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(("sqlcipher:" + password).getBytes(StandardCharsets.UTF_8));
            int value = ((digest[0] & 0xff) << 24) | ((digest[1] & 0xff) << 16)
                    | ((digest[2] & 0xff) << 8) | (digest[3] & 0xff);
            // 0 stands for "no password", so a digest of 0 is moved to 1.
            return value == 0 ? 1 : value;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
