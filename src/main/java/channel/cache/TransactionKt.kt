/*
 * Runs a block inside a SQLite transaction and returns its result, committing only if the block
 * finishes without throwing.
 */
package channel.cache

import android.database.sqlite.SQLiteDatabase

internal inline fun <T> SQLiteDatabase.runInTransaction(crossinline runnable: () -> T): T {
    var result: T
    try {
        beginTransaction()
        result = runnable()
        setTransactionSuccessful()
    } finally {
        // If the block threw, the success mark was skipped, so this rolls back and the exception
        // propagates.
        endTransaction()
    }
    return result
}
