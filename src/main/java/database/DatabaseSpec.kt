package database

/**
 * Names and versions the local chat cache database and hears its lifecycle: onOpenStart and
 * onOpenEnd around each open, onCreate/onUpgrade/onOpen from the SQLite helper.
 */
interface DatabaseSpec {
    /** The file DatabaseFileManager measures and deletes. */
    fun getName(): String = "sendbird_master.db"

    /** The schema version; SendbirdDatabaseHelper.onUpgrade migrates up to 4006. */
    fun getVersion(): Int = 4006

    fun onOpenStart()

    fun onCreate()

    fun onUpgrade(oldVersion: Int, newVersion: Int)

    fun onOpen()

    fun onOpenEnd()
}
