package app.session

/** A data access object of one table of the chat client's local cache. */
interface BaseDao {
    /** Deletes every row of the table. */
    fun clear()

    /** Rebuilds the database file to give back the space of deleted rows. */
    fun vacuum()
}
