/*
 * Wraps MessagingRepository for the messaging screen: one suspend call reads only the first
 * emission of the channel-info result and turns it into its data, a thrown error, or null.
 */
package com.draderen.careworkerapp.controllers.activities.messaging

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import com.draderen.repositories.messaging.model.ChannelInfo
import kotlinx.coroutines.flow.first
import messaging.repository.MessagingRepository
import app.data2.Result

class MessagingActivityViewModel(private val messageRepository: MessagingRepository) : ViewModel() {

    suspend fun getLaylaConversation(): ChannelInfo? {
        val result = messageRepository.getchannelInfo().asFlow().first()

        // Any other status, or a null result, gives null, since later emissions are never awaited.
        return when (result?.status) {
            Result.ResourceStatus.SUCCESS -> result?.data?.value
            Result.ResourceStatus.ERROR ->
                throw result?.error ?: Exception("Error getting Layla conversation")
            else -> null
        }
    }
}
