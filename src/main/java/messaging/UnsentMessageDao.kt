/*
 * ModelRepository typed to UnsentMessage rows keyed by Int, used by MessagingRepository.
 */
package messaging

import app.db.ModelRepository
import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.model.messaging.UnsentMessage

class UnsentMessageDao(helper: ACDbHelper) : ModelRepository<UnsentMessage, Int>(helper, UnsentMessage::class.java)
