/*
 * Hands the client lookup for an id straight to ClientAdapter and returns its flow unchanged.
 */
package app.injection3

import app.client.ClientAdapter
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import kotlinx.coroutines.flow.Flow

class ClientUseCase(
    private val dataSource: ClientAdapter
) {
    fun getClient(id: Int): Flow<ACClient> {
        return dataSource.getClient(id)
    }
}
