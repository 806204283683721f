/*
 * Gives MessagingRepository a ModelRepository typed to MessagingSession rows with Int keys.
 */
package messaging

import app.db.ModelRepository
import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.model.messaging.MessagingSession

class MessagingSessionDao(helper: ACDbHelper) :
    ModelRepository<MessagingSession, Int>(helper, MessagingSession::class.java)
