/*
 * Carries one messaging channel, named in snake_case, with its member users, SendBird provider
 * metadata and settings.
 */
package com.draderen.repositories.messaging.model

import com.draderen.repositories.messaging.model.sendbirdproviderdata.SendBirdMetaData

/**
 * Every field except provider_metadata and settings has a default, so constructor calls may omit
 * them; an omitted id is -1 and omitted users are null.
 */
data class ChannelResponse(val channel_type: String = "",
                           val created_at: String = "",
                           val description: String = "",
                           val icon_url: String = "",
                           val id: Int = -1,
                           val name: String = "",
                           val other_member: User? = null,
                           val client: User? = null,
                           val provider_metadata: SendBirdMetaData,
                           val settings: Settings,
                           val updated_at: String = "")
