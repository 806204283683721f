/*
 * Passes the service lookup for an id straight to the service adapter and returns its flow
 * unchanged.
 */
package app.injection3

import app.scheduler.adapter.ACServiceAdapter as ServiceAdapter
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import kotlinx.coroutines.flow.Flow

class ServiceUseCase(
    private val dataSource: ServiceAdapter
) {
    fun getService(id: Int): Flow<ACService> {
        return dataSource.getService(id)
    }
}
