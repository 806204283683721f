package com.draderen.careworkerapp

import androidx.test.core.app.ApplicationProvider
import app.chat2.ChatMain
import app.chat2.ConnectionState
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

/**
 * Job 45's resend after a failure, as dan@example.com, with the device's network going away and
 * coming back: a class (a JVM) of its own, since the chat client outlives one test and listens to
 * the network through the first test's device only.
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MessagingOfflineJobsTest {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun aMessageThatFailedWithoutANetworkIsResentFromItsBubbleOnceTheNetworkIsBack() {
        val connectivity = app.getSystemService(android.net.ConnectivityManager::class.java)
        val network = connectivity.activeNetwork!!
        val info = connectivity.activeNetworkInfo
        fun callbacks() = shadowOf(connectivity).networkCallbacks.toList()
        // The device's network has validated internet access, as the system tells the app's callbacks.
        val internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(connectivity).setNetworkCapabilities(network, internet)
        AppDriver.openMessages("dan@example.com", "Chat-2024!")
        val conversation = AppDriver.openConversation("Night shift", "I can, if someone takes my Sunday.")
        val list = conversation.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.messageList)
        fun newest() = (list.adapter as androidx.recyclerview.widget.ListAdapter<*, *>).currentList.first() as com.draderen.feature_messaging.data.model.Message
        callbacks().forEach { it.onCapabilitiesChanged(network, internet) }
        AppDriver.waitFor("the chat connected") { ChatMain.connectionState == ConnectionState.OPEN }
        // The network goes away (the chat's socket closes): the message typed then fails.
        val logins = AppDriver.chatLog().split("WS login of user 104").size
        shadowOf(connectivity).setActiveNetworkInfo(null)
        callbacks().forEach { it.onLost(network) }
        AppDriver.waitFor("the chat closed") { ChatMain.connectionState == ConnectionState.CLOSED }
        AppDriver.type(conversation, "Write a message", "Can you cover 9am?")
        AppDriver.tapView(conversation, R.id.sendButton)
        // The SDK holds each chat command up to 20 s for the socket (one thread, in order), so the send fails after the typing ones.
        AppDriver.waitFor("the failed message", 120) { newest().message == "Can you cover 9am?" && newest().sendingStatus == com.draderen.feature_messaging.data.constants.DeliveryStatus.FAILED }
        // The network comes back and the chat's socket logs in again (with its session key); the user taps the bubble.
        shadowOf(connectivity).setActiveNetworkInfo(info)
        callbacks().forEach { it.onAvailable(network); it.onCapabilitiesChanged(network, internet) }
        AppDriver.waitFor("the chat's login") { AppDriver.chatLog().split("WS login of user 104").size > logins }
        AppDriver.tapAction("Can you cover 9am?")
        val retry = AppDriver.waitFor("the retry dialog") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
            .let { org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.widget.Button>(android.R.id.button1) }
        assertTrue(retry.text.toString(), retry.text.toString() == "Retry")
        retry.performClick()
        // The chat stores it (its id) and the bubble shows it sent.
        AppDriver.waitFor("the resent message") { newest().message == "Can you cover 9am?" && newest().messageId > 0
            && newest().sendingStatus == com.draderen.feature_messaging.data.constants.DeliveryStatus.SUCCEEDED }
        assertTrue(AppDriver.chatLog().substringAfterLast("WS login of user 104").contains("WS 104 MESG"))
    }
}
