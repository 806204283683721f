/*
 * Groups channel responses into employee and client lists, each defaulting empty.
 */
package com.draderen.repositories.messaging.model

data class ChannelTypeResponse(var employees : List<ChannelResponse>? = emptyList(),
                               var clients: List<ChannelResponse>? = emptyList())
