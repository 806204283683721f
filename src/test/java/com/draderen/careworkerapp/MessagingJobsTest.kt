package com.draderen.careworkerapp

import android.app.Activity
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.draderen.careworkerapp.controllers.activities.messaging.MessagingActivity
import com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import app.services.ApplicationServices
import messaging.sendbird.ChatStarter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * Jobs 43-47, messaging and push, from the launcher against the backend stand-in
 * (stubs/backend) and the chat stand-in (stubs/chat). A tall display, so that the lists' rows
 * are all laid out.
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "h1400dp")
class MessagingJobsTest {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun signIn(email: String, password: String): Activity {
        AppDriver.backend()
        // The device's settings point the chat at the stand-in on this machine.
        val chat = AppDriver.chat()
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(ChatStarter.PREF_API_HOST, chat.getProperty("url")).putString(ChatStarter.PREF_WS_HOST, chat.getProperty("ws")).commit()
        AppDriver.launch()
        AppDriver.signIn(email, password)
        return AppDriver.waitFor("the schedule") { it is ACScheduleListActivity }
    }

    /** The manifest's push service, created as the system does when Firebase delivers to it. */
    private fun pushService(): com.google.firebase.messaging.FirebaseMessagingService {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val info = app.packageManager.queryIntentServices(intent, 0).single().serviceInfo
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<Service>
        return Robolectric.buildService(cls, intent).create().get() as com.google.firebase.messaging.FirebaseMessagingService
    }

    private fun backendLog(): String = File("target/backend/backend.log").readText()

    private fun waitForLog(line: String) =
        AppDriver.waitFor(line) { backendLog().contains(line) }

    @Test
    fun aPushTokenHandedToTheAppIsRegisteredAndUnregisteredAtSignOut() {
        val schedule = signIn("carol@example.com", "Chat-2024!")
        pushService().onNewToken("push-token-carol-1")
        waitForLog("POST /m/api/v1/notifications/devices/register_token -> 200 (user carol@example.com)")
        AppDriver.signOut(schedule)
        assertTrue(backendLog().contains("POST /m/api/v1/notifications/devices/unregister_token -> 200 (user carol@example.com)"))
    }

    @Test
    fun aPushMessageBecomesANotificationThatOpensTheConversation() {
        signIn("carol@example.com", "Chat-2024!")
        val sendbird = """{"push_title":"Secure message","sender":{"name":"Dan Foster"},"channel":{"channel_url":"channel-carol-dan"},"message_id":1}"""
        pushService().onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("sendbird", sendbird).addData("message", "Running late").build())
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.last()
        assertEquals("Secure message", shadowOf(notification).contentTitle)
        assertEquals("You have a new message from Dan Foster", shadowOf(notification).contentText)
        notification.contentIntent.send()
        val messages = AppDriver.waitFor("the conversation") { it is MessagingActivity }
        assertEquals("channel-carol-dan", messages.intent.getStringExtra("channelUrl"))
    }

    /** From the schedule, the drawer's Messages entry. */
    private fun openMessages(schedule: Activity): Activity {
        AppDriver.tap(AppDriver.openDrawer(schedule, "Messages"), "Messages")
        return AppDriver.waitFor("the Messages screen") { it is MessagingActivity }
    }

    @Test
    fun searchingTheConversationsKeepsTheMatchingOnes() {
        val messages = openMessages(signIn("carol@example.com", "Chat-2024!"))
        AppDriver.waitForText("Springfield team")
        val search = messages.window.decorView.findViewById<android.widget.SearchView>(R.id.searchView)
        search.setQuery("springfield", true)
        val found = AppDriver.waitFor("the search result") { !AppDriver.screenText(it).contains("Dan Foster") }
        assertTrue(AppDriver.screenText(found).contains("Springfield team"))
        assertTrue(backendLog().contains("GET /api/v1/securemessaging/search?"))
    }

    @Test
    fun aNewConversationOffersTheOtherMessagingUsersToPick() {
        val messages = openMessages(signIn("carol@example.com", "Chat-2024!"))
        AppDriver.tap(AppDriver.waitForText("New conversation"), "New conversation")
        AppDriver.tap(AppDriver.waitForText("Direct"), "Direct")
        val users = AppDriver.screenText(AppDriver.waitForText("Dan Foster"))
        // Only users with messaging, and not the signed-in user herself.
        assertTrue(users, !users.contains("Carol Evans") && !users.contains("Bob Diaz"))
        assertTrue(backendLog().contains("GET /api/v1/securemessaging/users?page=1 -> 200 (user carol@example.com)"))
        assertTrue(messages is MessagingActivity)
    }

    @Test
    fun theDrawersMessagesListsTheUsersConversationsWithTheirLastMessageAndUnreadCount() {
        val messages = openMessages(signIn("carol@example.com", "Chat-2024!"))
        AppDriver.waitForText("Springfield team")
        val text = AppDriver.screenText(messages)
        // The direct conversation is named after the other member; both have one unread message.
        assertTrue(text, text.contains("Dan Foster\nRunning late, there in 10.") && text.contains("Springfield team\nTeam meeting moved to Friday."))
        assertTrue(text, text.startsWith("Employees") && !text.contains("Clients"))
        assertTrue(File("target/chat/chat.log").readText().contains("WS login of user 103"))
    }

    /** Taps the view of the screen on top with [id] (an image button has no text to find it by). */
    private fun tapView(activity: Activity, id: Int) {
        val view = activity.window.decorView.findViewById<android.view.View>(id)
        assertTrue("no view $id", view != null && view.isShown)
        view.performClick()
    }

    private fun chatLog(): String = File("target/chat/chat.log").readText()

    @Test
    fun aConversationShowsItsMessagesAndSendsANewOneToTheChat() {
        val messages = openMessages(signIn("carol@example.com", "Chat-2024!"))
        AppDriver.tap(AppDriver.waitForText("Springfield team"), "Dan Foster")
        val conversation = AppDriver.waitForText("Running late, there in 10.")
        assertTrue(AppDriver.screenText(conversation).contains("Dan Foster"))
        AppDriver.type(conversation, "Write a message", "On my way, see you at 2.")
        tapView(conversation, R.id.sendButton)
        AppDriver.waitFor("the sent message") { chatLog().contains("WS 103 MESG") && AppDriver.screenText(it).contains("On my way, see you at 2.") }
        // Opening the conversation marked it read.
        assertTrue(chatLog().contains("WS 103 READ"))
        assertTrue(messages is MessagingActivity)
    }

    @Test
    fun theDrawersMessagesEntryShowsTheUnreadCountThatTheWorkScheduledAtSignInCounts() {
        val schedule = signIn("carol@example.com", "Chat-2024!")
        // WorkManager runs the count that sign-in schedules; both of carol's conversations have a
        // message that she has not read.
        AppDriver.waitFor("the count") { chatLog().contains("unread_channel_count?super_mode=all -> 200") }
        AppDriver.openDrawer(schedule, "Messages\n2")
        assertEquals(2, ApplicationServices.getInstance().userSettings.unreadMessageCount)
    }

    @Test
    fun theAssistantsConversationIsMadeOnFirstUseAndTakesAQuestion() {
        openMessages(signIn("carol@example.com", "Chat-2024!"))
        AppDriver.tap(AppDriver.waitForText("New conversation"), "New conversation")
        AppDriver.tap(AppDriver.waitForText("Layla"), "Layla")
        val conversation = AppDriver.waitForText("Write a message")
        waitForLog("PUT /api/v1/securemessaging/bot/layla/my-channel -> 200 (user carol@example.com)")
        AppDriver.waitFor("the conversation at the chat") { chatLog().contains("GET /v3/group_channels/sm-assistant-103/messages") }
        val sent = chatLog().split("WS 103 MESG").size
        AppDriver.type(conversation, "Write a message", "What is on my schedule today?")
        tapView(conversation, R.id.sendButton)
        AppDriver.waitFor("the question") { chatLog().split("WS 103 MESG").size > sent && AppDriver.screenText(it).contains("What is on my schedule today?") }
    }
}
