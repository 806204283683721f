/*
 * Opens the local cache database, taking its name and version from a DatabaseSpec, and creates or
 * migrates the channel and message tables. The Android open helper calls onConfigure first, then
 * onCreate for a new file or onUpgrade for an older version, then onOpen, and each hook forwards
 * to the matching spec callback. onCreate and recreateTables hold identical CREATE statements, so
 * a column change must be made in both, plus an ALTER step in onUpgrade for databases that already
 * exist.
 */
package channel.cache

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.newrelic.agent.android.instrumentation.Instrumented
import app.channel.ChannelType2 as ChannelType
import database.DatabaseSpec
import logging.LogCategory
import logging.Logger
import preferences.LocalCacheStore

@Instrumented
open class SendbirdDatabaseHelper(context: Context, private val handler: DatabaseSpec) :
        SQLiteOpenHelper(context.applicationContext, handler.getName(),null, handler.getVersion()) {

    /**
     * Runs on every open, before onCreate, onUpgrade or onOpen.
     */
    override fun onConfigure(db: SQLiteDatabase) {
        super.onConfigure(db)
        Logger.info(LogCategory.DB, ">> SendbirdDataBaseHelper::onConfigure()")
        // Write-ahead logging is turned off each time a connection is configured, so the database
        // keeps using its rollback journal.
        db.disableWriteAheadLogging()
    }

    /**
     * Runs only for a database with no stored version; IF NOT EXISTS keeps the statements from
     * failing if a table is already there.
     */
    override fun onCreate(db: SQLiteDatabase) {
        Logger.info(LogCategory.DB, ">> SendbirdDataBaseHelper::onCreate()")
        // The spec callback fires before either table is created. Channels are keyed by
        // channel_url alone, while messages are keyed by the three columns channel_url, message_id
        // and request_id together.
        handler.onCreate()

        // channel table
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS sendbird_channel_table (" +
                        "channel_url TEXT PRIMARY KEY, " +
                        "created_at INTEGER, " +
                        "channel_type TEXT, " +
                        "has_last_message INTEGER DEFAULT 0, " +
                        "is_frozen INTEGER DEFAULT 0, " +
                        "is_super INTEGER DEFAULT 0, " +
                        "is_broadcast INTEGER DEFAULT 0, " +
                        "is_exclusive INTEGER DEFAULT 0, " +
                        "is_public INTEGER DEFAULT 0, " +
                        "custom_type TEXT, " +
                        "member_count INTEGER, " +
                        "member_state TEXT, " +
                        "channel_name TEXT, " +
                        "last_message_ts INTEGER, " +
                        "synced_range_oldest INTEGER, " +
                        "synced_range_latest INTEGER, " +
                        "synced_range_prev_done INTEGER DEFAULT 0, " +
                        "serialized_data BLOB)"
        )

        // message table
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS sendbird_message_table (" +
                        "channel_url TEXT, " +
                        "channel_type TEXT, " +
                        "message_id INTEGER, " +
                        "request_id INTEGER, " +
                        "created_at INTEGER NOT NULL, " +
                        "updated_at INTEGER DEFAULT 0, " +
                        "sending_status TEXT DEFAULT 'none', " +
                        "custom_type TEXT, " +
                        "sender_user_id TEXT, " +
                        "message_type TEXT, " +
                        "notification_message_status TEXT DEFAULT 'NONE', " +
                        "parent_message_id INTEGER DEFAULT 0, " +
                        "is_reply_to_channel INTEGER DEFAULT 0, " +
                        "poll_id INTEGER DEFAULT 0, " +
                        "serialized_data BLOB, " +
                        "auto_resend_registered INTEGER DEFAULT 0, " +
                        "PRIMARY KEY (channel_url, message_id, request_id))"
        )
    }

    /**
     * Called on every open, after any onCreate or onUpgrade has finished.
     */
    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        Logger.info(LogCategory.DB, ">> SendbirdDataBaseHelper::onOpen()")
        // The spec is told only after the framework's own open handling has run.
        handler.onOpen()
    }

    /**
     * Steps are chosen by oldVersion alone; newVersion is only logged and passed to the spec.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Logger.info(LogCategory.DB, ">> SendbirdDataBaseHelper::onUpgrade oldVersion=$oldVersion, newVersion=$newVersion")
        // The spec callback runs before any schema change below.
        handler.onUpgrade(oldVersion, newVersion)

        // Anything below 4005 is rebuilt and returns early, skipping the 4006 step, since
        // recreateTables already creates notification_message_status; e.g. 4004 only recreates.
        if (oldVersion < 4005) {
            recreateTables(db)
            return
        }

        // Example: from 4005 the column is added and feed messages deleted; from 4006 or later
        // neither step runs.
        if (oldVersion < 4006) {
            addNotificationMessageStatus(db)

            deleteFeedMessages(db)
        }
    }

    private fun addNotificationMessageStatus(db: SQLiteDatabase) {
        // SQLite gives existing rows the 'NONE' default, the same value new rows get in a freshly
        // created table.
        db.execSQL("ALTER TABLE sendbird_message_table ADD notification_message_status TEXT DEFAULT 'NONE'")
    }

    private fun deleteFeedMessages(db: SQLiteDatabase) {
        // Only message rows whose channel_type equals the FEED value are removed; channel rows are
        // left alone.
        val whereClause = "channel_type = '" + ChannelType.FEED.value + "'"
        db.delete("sendbird_message_table", whereClause, null)
    }

    /**
     * Drops and rebuilds both tables, losing every cached channel and message, then clears the
     * stored sync tokens so tokens and tables are reset together.
     */
    private fun recreateTables(db: SQLiteDatabase) {
        // drop table for channel
        db.execSQL("DROP TABLE IF EXISTS sendbird_channel_table")

        // channel table
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS sendbird_channel_table (" +
                        "channel_url TEXT PRIMARY KEY, " +
                        "created_at INTEGER, " +
                        "channel_type TEXT, " +
                        "has_last_message INTEGER DEFAULT 0, " +
                        "is_frozen INTEGER DEFAULT 0, " +
                        "is_super INTEGER DEFAULT 0, " +
                        "is_broadcast INTEGER DEFAULT 0, " +
                        "is_exclusive INTEGER DEFAULT 0, " +
                        "is_public INTEGER DEFAULT 0, " +
                        "custom_type TEXT, " +
                        "member_count INTEGER, " +
                        "member_state TEXT, " +
                        "channel_name TEXT, " +
                        "last_message_ts INTEGER, " +
                        "synced_range_oldest INTEGER, " +
                        "synced_range_latest INTEGER, " +
                        "synced_range_prev_done INTEGER DEFAULT 0, " +
                        "serialized_data BLOB)"
        )

        // drop table for message
        db.execSQL("DROP TABLE IF EXISTS sendbird_message_table;")

        // message table
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS sendbird_message_table (" +
                        "channel_url TEXT, " +
                        "channel_type TEXT, " +
                        "message_id INTEGER, " +
                        "request_id INTEGER, " +
                        "created_at INTEGER NOT NULL, " +
                        "updated_at INTEGER DEFAULT 0, " +
                        "sending_status TEXT DEFAULT 'none', " +
                        "custom_type TEXT, " +
                        "sender_user_id TEXT, " +
                        "message_type TEXT, " +
                        "notification_message_status TEXT DEFAULT 'NONE', " +
                        "parent_message_id INTEGER DEFAULT 0, " +
                        "is_reply_to_channel INTEGER DEFAULT 0, " +
                        "poll_id INTEGER DEFAULT 0, " +
                        "serialized_data BLOB, " +
                        "auto_resend_registered INTEGER DEFAULT 0, " +
                        "PRIMARY KEY (channel_url, message_id, request_id))"
        )

        // clear synchronize tokens
        LocalCacheStore.removeSyncTokens()
    }
}
