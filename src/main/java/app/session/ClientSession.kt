/*
 * Carries one session's client, service and visit data as a Serializable value; the name and ids
 * are fixed, while the loaded models, facility visit id and address stay mutable.
 */
package app.session

import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import java.io.Serializable

/**
 * Full client+service+visit information of a session.
 */
data class ClientSession(val fullName: String, val clientId: Int, val serviceId: Int, val visitId: Int?,
                         var client: ACClient?, var service: ACService?, var visit: ACVisit?, var facilityVisitId: Int?, var address: String?,
                         ) : Serializable {
  /**
   * Compares all nine constructor properties, matching the generated hashCode.
   */
  override fun equals(other: Any?): Boolean {
    return this === other || other is ClientSession
        && fullName == other.fullName
        && clientId == other.clientId
        && serviceId == other.serviceId
        && visitId == other.visitId
        && client == other.client
        && service == other.service
        && visit == other.visit
        && facilityVisitId == other.facilityVisitId
        && address == other.address
  }
  /**
   * A missing visit counts as not cancelled.
   */
  fun isVisitCancelled(): Boolean {
    return visit?.isCancelled ?: false
  }
}
