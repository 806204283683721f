/*
 * Display model for the client header, built from a ClientSession by fromClientSession.
 */
package client.ui

import app.datetime.DateKind
import app.datetime.formatDate
import app.session.ClientSession
import com.draderen.careworkerapp.data_legacy.model.client.ClientGender
import com.draderen.core.data.model.BaseModel

data class ClientUiData(
    val fullName: String = "",
    val dateOfBirth: String = "",
    val gender: ClientGender = ClientGender.UNDEFINED
) : BaseModel() {


    companion object{
        fun fromClientSession(clientSession: ClientSession): ClientUiData{
            return ClientUiData(
                fullName = clientSession.fullName,
                dateOfBirth = clientSession.client?.birthday.let { dob ->
                    if ( dob == null) {
                        "-"
                    } else {
                        // A missing birthday and a null result from formatDate both show as a
                        // dash. Gender falls back to UNDEFINED when the session has no client.
                        dob.formatDate(DateKind.DATE) ?: "-"
                    }
                },
                gender = clientSession.client?.gender ?: ClientGender.UNDEFINED
            )
        }
    }


}
