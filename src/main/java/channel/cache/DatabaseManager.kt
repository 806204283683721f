/*
 * Opens and closes a local database that holds a channel DAO and a message DAO, both built over
 * the same writable and readable handles from one helper. open and close are synchronized on the
 * instance. A second open while isOpen is true builds nothing new and returns this.
 */
package channel.cache

import android.content.Context
import android.database.SQLException
import channelstore.ChannelDaoImpl
import dao.ChannelDao
import dao.MessageDao
import database.DatabaseSpec
import logging.LogCategory
import logging.Logger
import messagesend.MessageDaoImpl

open class DatabaseManager : LocalDatabase {
    override var dao: ChannelDao? = null
    override var store: MessageDao? = null

    private var helper: SendbirdDatabaseHelper? = null
    override var isOpen: Boolean = false

    @Synchronized
    @Throws(SQLException::class)
    override fun open(context: Context, handler: DatabaseSpec): LocalDatabase {
        Logger.info(LogCategory.DB, ">> DB::open(), isOpened: $isOpen")
        // onOpenStart and onOpenEnd bracket every open call, including the early return for a
        // database that is already open.
        handler.onOpenStart()
        if (isOpen) {
            Logger.info(LogCategory.DB, "++ database is already opened")
            return this.apply {
                handler.onOpenEnd()
            }
        }

        val h = createHelper(context, handler)
        val db = h.writableDatabase
        val readDb = h.readableDatabase
        dao = ChannelDaoImpl(db, readDb)
        store = MessageDaoImpl(db, readDb)
        // helper and isOpen are set only after both DAOs are built, so an SQLException raised
        // while getting the databases leaves isOpen false.
        helper = h
        isOpen = true
        return this.apply {
            handler.onOpenEnd()
        }
    }

    @Synchronized
    override fun close() {
        Logger.info(LogCategory.DB, ">> DB::close()")
        helper?.close()
        isOpen = false
    }

    open fun createHelper(context: Context, handler: DatabaseSpec): SendbirdDatabaseHelper = SendbirdDatabaseHelper(context, handler)
}
