package channel.cache

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * Base of the chat cache's table access objects: the database to write through and the one to
 * read from, and the row operations the tables share. Selections take their values as arguments.
 */
internal abstract class SqliteDao<T>(
    val writableDatabase: SQLiteDatabase,
    val readableDatabase: SQLiteDatabase
) {
    /** Deletes the matching rows (every row for a null selection); the number deleted. */
    fun deleteRows(table: String, selection: String?, selectionArgs: Array<out String?>?): Int =
        writableDatabase.delete(table, selection, selectionArgs?.map { it }?.toTypedArray())

    fun updateRows(table: String, values: ContentValues, selection: String?, selectionArgs: Array<out String?>?): Int =
        writableDatabase.update(table, values, selection, selectionArgs?.map { it }?.toTypedArray())

    /** Inserts a row; a constraint conflict throws SQLiteConstraintException. The new row id. */
    fun insertRow(table: String, values: ContentValues): Long = writableDatabase.insertOrThrow(table, null, values)

    fun query(
        table: String,
        columns: Array<String>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        orderBy: String?
    ): Cursor? = readableDatabase.query(table, columns, selection, selectionArgs?.map { it }?.toTypedArray(), null, null, orderBy)

    fun queryRows(
        table: String,
        columns: Array<String>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        orderBy: String?,
        limit: String?
    ): Cursor? = readableDatabase.query(table, columns, selection, selectionArgs?.map { it }?.toTypedArray(), null, null, orderBy, limit)
}
