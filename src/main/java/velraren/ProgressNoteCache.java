/*
 * Declares updating, deleting and finding cached progress notes by integer note id.
 */
package velraren;

import com.draderen.careworkerapp.data_legacy.model.clinical.CachedProgressNote;

public interface ProgressNoteCache {
    void updateNote(String noteBody, int noteId);
    void delete(int noteId);
    CachedProgressNote findNote(int id);
}
