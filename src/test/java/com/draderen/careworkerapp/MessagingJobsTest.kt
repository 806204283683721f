package com.draderen.careworkerapp

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.channel.ChannelType2
import app.channel.GroupChannel
import com.draderen.careworkerapp.controllers.activities.messaging.MessagingActivity
import com.google.firebase.messaging.RemoteMessage
import app.services.ApplicationServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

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

    @Test
    fun aPushTokenHandedToTheAppIsRegisteredAndUnregisteredAtSignOut() {
        val schedule = AppDriver.signInWithChat("carol@example.com", "Chat-2024!")
        AppDriver.pushService().onNewToken("push-token-carol-1")
        AppDriver.waitForLog("POST /m/api/v1/notifications/devices/register_token -> 200 (user carol@example.com)")
        AppDriver.signOut(schedule)
        assertTrue(AppDriver.backendLog().contains("POST /m/api/v1/notifications/devices/unregister_token -> 200 (user carol@example.com)"))
    }

    @Test
    fun aPushMessageBecomesANotificationThatOpensTheConversation() {
        AppDriver.signInWithChat("carol@example.com", "Chat-2024!")
        // Dan's message, then Alice's in another conversation: each notification opens its own.
        for ((sender, channel) in listOf("Dan Foster" to "channel-carol-dan", "Alice Carter" to "channel-springfield-team")) {
            val sendbird = """{"push_title":"Secure message","sender":{"name":"$sender"},"channel":{"channel_url":"$channel"},"message_id":1}"""
            AppDriver.pushService().onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("sendbird", sendbird).addData("message", "Running late").build())
        }
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.single { shadowOf(it).contentText == "You have a new message from Dan Foster" }
        assertEquals("Secure message", shadowOf(notification).contentTitle)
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
        val messages = openMessages(AppDriver.signInWithChat("carol@example.com", "Chat-2024!"))
        AppDriver.waitForText("Springfield team")
        val search = messages.window.decorView.findViewById<android.widget.SearchView>(R.id.searchView)
        search.setQuery("springfield", true)
        val found = AppDriver.waitFor("the search result") { !AppDriver.screenText(it).contains("Dan Foster") }
        assertTrue(AppDriver.screenText(found).contains("Springfield team"))
        assertTrue(AppDriver.backendLog().contains("GET /api/v1/securemessaging/search?"))
    }

    @Test
    fun aNewConversationOffersTheOtherMessagingUsersToPick() {
        val messages = openMessages(AppDriver.signInWithChat("carol@example.com", "Chat-2024!"))
        AppDriver.tap(AppDriver.waitForText("New conversation"), "New conversation")
        // The kinds that the list starts, in words.
        val kinds = AppDriver.screenText(AppDriver.waitForText("Direct message"))
        assertTrue(kinds, kinds.contains("Group conversation\nChat with Layla") && !kinds.contains("EditMembers"))
        AppDriver.tap(messages, "Direct message")
        val users = AppDriver.screenText(AppDriver.waitForText("Dan Foster"))
        // Only users with messaging, and not the signed-in user herself.
        assertTrue(users, !users.contains("Carol Evans") && !users.contains("Bob Diaz"))
        assertTrue(AppDriver.backendLog().contains("GET /api/v1/securemessaging/users?page=1 -> 200 (user carol@example.com)"))
        // Back on the list, the picked dialog stays closed.
        (messages as MessagingActivity).onBackPressedDispatcher.onBackPressed()
        val list = AppDriver.screenText(AppDriver.waitForText("Springfield team"))
        assertTrue(list, !list.contains("Direct message"))
    }

    @Test
    fun theDrawersMessagesListsTheUsersConversationsWithTheirLastMessageAndUnreadCount() {
        val messages = openMessages(AppDriver.signInWithChat("carol@example.com", "Chat-2024!"))
        AppDriver.waitForText("Springfield team")
        val text = AppDriver.screenText(messages)
        // The direct conversation is named after the other member; both have one unread message.
        assertTrue(text, text.contains("Dan Foster\nRunning late, there in 10.") && text.contains("Springfield team\nTeam meeting moved to Friday."))
        assertTrue(text, text.startsWith("Employees") && !text.contains("Clients"))
        assertTrue(AppDriver.chatLog().contains("WS login of user 103"))
        // The rows are drawn (not left transparent), and no retry or blank button shows while nothing failed.
        val rows = messages.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.resultList)
        assertTrue((0 until rows.childCount).all { rows.getChildAt(it).alpha == 1f })
        assertTrue(listOf(R.id.retryButton, R.id.searchSecondaryFab).none { messages.findViewById<android.view.View>(it).isShown })
    }

    @Test
    fun aConversationShowsItsMessagesAndSendsANewOneToTheChat() {
        val messages = openMessages(AppDriver.signInWithChat("carol@example.com", "Chat-2024!"))
        AppDriver.tap(AppDriver.waitForText("Springfield team"), "Dan Foster")
        val conversation = AppDriver.waitForText("Running late, there in 10.")
        assertTrue(AppDriver.screenText(conversation).contains("Dan Foster"))
        // Its title heads it, and no spinner stays once its messages show.
        assertEquals("Dan Foster", conversation.findViewById<android.widget.TextView>(R.id.timeText).takeIf { it.isShown }?.text?.toString())
        assertTrue(!conversation.findViewById<android.view.View>(R.id.sendingBar).isShown)
        // A finger held on Dan's message opens its Copy, which puts the text on the clipboard.
        AppDriver.holdText(conversation, "Running late, there in 10.")
        AppDriver.tapAction("Copy")
        val clipboard = conversation.getSystemService(android.content.ClipboardManager::class.java)
        assertEquals("Running late, there in 10.", clipboard.primaryClip?.getItemAt(0)?.text?.toString())
        AppDriver.type(conversation, "Write a message", "On my way, see you at 2.")
        AppDriver.tapView(conversation, R.id.sendButton)
        AppDriver.waitFor("the sent message") { AppDriver.chatLog().contains("WS 103 MESG") && AppDriver.screenText(it).contains("On my way, see you at 2.") }
        // Opening the conversation marked it read.
        assertTrue(AppDriver.chatLog().contains("WS 103 READ"))
        assertTrue(messages is MessagingActivity)
    }

    @Test
    fun aFileMessageThatFailedIsSentAgainToTheChat() {
        AppDriver.openMessages("carol@example.com", "Chat-2024!")
        val conversation = AppDriver.openConversation("Dan Foster", "Running late, there in 10.")
        val url = ((conversation.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.messageList).adapter as androidx.recyclerview.widget.ListAdapter<*, *>)
            .currentList.first() as com.draderen.feature_messaging.data.model.Message).providerMessageObject!!.channelUrl
        var channel: GroupChannel? = null
        GroupChannel.getChannel(url) { c, _ -> channel = c }
        AppDriver.waitFor("the conversation's channel") { channel != null }
        // A file message of the conversation that failed to send: made as any pending one, with its createdAt.
        val failed = com.sendbird.android.message.MessageFactory.createFileMessage(com.sendbird.android.params.FileMessageCreateParams("https://chat.example.com/f/rota.txt"),
            null, null, url, ChannelType2.GROUP).apply { sendingStatus = com.sendbird.android.message.SendingStatus.FAILED }
        kotlin.concurrent.thread(isDaemon = true) { channel!!.resendMessageBlocking(failed) }
        AppDriver.waitFor("the file message at the chat") { AppDriver.chatLog().contains("WS 103 FILE") }
    }

    @Test
    fun theDrawersMessagesEntryShowsTheUnreadCountThatTheWorkScheduledAtSignInCounts() {
        val schedule = AppDriver.signInWithChat("carol@example.com", "Chat-2024!")
        // WorkManager runs the count that sign-in schedules; both of carol's conversations have a
        // message that she has not read.
        AppDriver.waitFor("the count") { AppDriver.chatLog().contains("unread_channel_count?super_mode=all -> 200") }
        AppDriver.openDrawer(schedule, "Messages\n2")
        assertEquals(2, ApplicationServices.getInstance().userSettings.unreadMessageCount)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device, for the answer's lines
    fun theAssistantsConversationIsMadeOnFirstUseAndAnswersAQuestion() {
        openMessages(AppDriver.signInWithChat("carol@example.com", "Chat-2024!"))
        AppDriver.tap(AppDriver.waitForText("New conversation"), "New conversation")
        AppDriver.tap(AppDriver.waitForText("Chat with Layla"), "Chat with Layla")
        val conversation = AppDriver.waitForText("Write a message")
        AppDriver.waitForLog("PUT /api/v1/securemessaging/bot/layla/my-channel -> 200 (user carol@example.com)")
        AppDriver.waitFor("the conversation at the chat") { AppDriver.chatLog().contains("GET /v3/group_channels/sm-assistant-103/messages") }
        AppDriver.waitFor("its messages loaded (none)") { it.findViewById<android.view.View>(R.id.leftPanel)?.visibility == android.view.View.VISIBLE }
        val sent = AppDriver.chatLog().split("WS 103 MESG").size
        val asked = "Which clients do I see on Friday afternoon, and is Margaret Hill's visit still at two?"
        AppDriver.type(conversation, "Write a message", asked)
        AppDriver.tapView(conversation, R.id.sendButton)
        // The chat takes the question and answers at once: both reach the app before its screen's next turn.
        repeat(200) { if (AppDriver.chatLog().split("WS 103 MESG").size == sent) Thread.sleep(50) }
        Thread.sleep(500)
        // The assistant's answer comes over the socket, under its name; the question was taken.
        val answered = AppDriver.waitForText("Received: $asked")
        assertTrue(AppDriver.screenText(answered), AppDriver.screenText(answered).contains("Layla\nReceived: $asked"))
        // The long answer is shown whole, on several lines.
        val answer = AppDriver.findText(answered, "Received: $asked")!!.layout
        assertTrue("${answer.lineCount} lines", answer.lineCount > 1 && answer.getEllipsisCount(answer.lineCount - 1) == 0)
        val question = (answered.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.messageList).adapter as androidx.recyclerview.widget.ListAdapter<*, *>)
            .currentList.map { it as com.draderen.feature_messaging.data.model.Message }.single { it.message == asked }
        assertTrue("${question.messageId} ${question.sendingStatus}", question.messageId > 0 && question.sendingStatus == com.draderen.feature_messaging.data.constants.DeliveryStatus.SUCCEEDED)
    }
}
