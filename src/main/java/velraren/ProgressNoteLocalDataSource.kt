/*
 * Caches progress note text per client in the local database, keyed by client_id. updateNote edits
 * the first matching row in place or creates a new note, and findNote and delete share the same
 * client_id query.
 */
package velraren

import app.db.ModelRepository
import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.model.clinical.CachedProgressNote

class ProgressNoteLocalDataSource(helper: ACDbHelper) :
    ModelRepository<CachedProgressNote, Int>(helper, CachedProgressNote::class.java), ProgressNoteCache {

    override fun updateNote(text: String, clientId: Int) {
        // Updating the found row rather than always creating one avoids adding a new row on each
        // save for a client.
        val note = findNote(clientId)?.apply {
            this.text = text
        } ?: CachedProgressNote(text, clientId)

        createOrUpdate(note)
    }

    override fun delete(clientId: Int) {
        // Removes every row with this client_id, not just the one that findNote returns.
        deleteAll(query(buildClientQuery(clientId)))
    }

    override fun findNote(clientId: Int): CachedProgressNote? {
        return queryFirst(buildClientQuery(clientId))
    }

    private fun buildClientQuery(clientId: Int) = queryBuilder().apply {
        where().eq("client_id", clientId)
    }
}
