package com.draderen.careworkerapp

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

/**
 * Jobs 43-45 as dan@example.com, whose conversations these tests change (leave, close, reopen,
 * edit, delete, create): a class (a JVM) of their own, since the app's database and chat client
 * outlive one test and keep the signed-in user's chat session.
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MessagingTeamJobsTest {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun openMessages(): Activity = AppDriver.openMessages("dan@example.com", "Chat-2024!")

    /** From the Messages screen, a new group conversation: returns the screen of its name. */
    private fun newGroup(): Activity {
        openMessages()
        AppDriver.tap(AppDriver.waitForText("New conversation"), "New conversation")
        AppDriver.tap(AppDriver.waitForText("Group conversation"), "Group conversation")
        return AppDriver.waitForText("Next")
    }

    /** From the launcher, dan's conversation [name], once its last message [last] shows. */
    private fun openConversation(name: String, last: String): Activity = openMessages().let { AppDriver.openConversation(name, last) }

    /** The conversations that the list of the Messages screen [screen] holds, by name. */
    private fun listed(screen: Activity) = (screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.resultList).adapter as androidx.recyclerview.widget.ListAdapter<*, *>)
        .currentList.map { (it as com.draderen.repositories.messaging.model.Channel).title() }

    /** The settings of the conversation [name] (the conversation's settings button). */
    private fun openSettings(name: String, last: String): Activity {
        AppDriver.tapView(openConversation(name, last), R.id.backButton)
        return AppDriver.waitForText("Notifications")
    }

    private fun switch(screen: Activity) = screen.window.decorView.findViewById<android.widget.CompoundButton>(R.id.notificationSwitch)

    @Test
    fun aGroupConversationLeftFromItsSettingsLeavesTheList() {
        AppDriver.tap(openSettings("Springfield team", "Team meeting moved to Friday."), "Leave")
        AppDriver.tap(AppDriver.waitForText("Leave this conversation?"), "Yes")
        AppDriver.waitForLog("DELETE /api/v1/securemessaging/channels/502/members/leave -> 200 (user dan@example.com)")
        // The backend tells the chat, whose leave event reaches the app's socket.
        assertTrue(AppDriver.chatLog().contains("PUT /v3/group_channels/channel-springfield-team/leave -> 200"))
        val list = AppDriver.waitFor("the list without the group") { AppDriver.screenText(it).contains("Carol Evans") }
        assertTrue(AppDriver.screenText(list), !AppDriver.screenText(list).contains("Springfield team"))
    }

    @Test
    fun aConversationClosedFromItsSettingsLeavesTheListAndAReplyInItReopensIt() {
        AppDriver.tap(openSettings("Owen Price", "Let me check my visits."), "Close")
        AppDriver.tap(AppDriver.waitForText("Close this conversation?"), "Yes")
        val closed = "PATCH /api/v1/securemessaging/channels/503/settings -> 200 (user dan@example.com)"
        AppDriver.waitForLog(closed)
        AppDriver.waitFor("the list without it") { AppDriver.screenText(it).let { t -> t.contains("Carol Evans") && !t.contains("Owen Price") } }
        // Owen's next message comes as a push, whose conversation opens; a reply reopens it.
        val sendbird = """{"push_title":"Secure message","sender":{"name":"Owen Price"},"channel":{"channel_url":"channel-dan-owen"},"message_id":2}"""
        AppDriver.pushService().onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").addData("sendbird", sendbird).addData("message", "Any news?").build())
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(manager).allNotifications.last().contentIntent.send()
        val conversation = AppDriver.waitForText("Let me check my visits.")
        AppDriver.type(conversation, "Write a message", "Yes, Tuesday works.")
        AppDriver.tapView(conversation, R.id.sendButton)
        AppDriver.waitFor("the reopening") { AppDriver.backendLog().split(closed).size == 3 && AppDriver.screenText(it).contains("Yes, Tuesday works.") }
        assertTrue(AppDriver.chatLog().contains("WS 104 MESG"))
        // Back on the list, the reopened conversation is listed again.
        (conversation as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        AppDriver.waitFor("the list with it") { listed(it).contains("Owen Price") }
    }

    @Test
    fun aGroupConversationIsMadeWithThePickedUsersAndOpensAtTheChat() {
        val name = newGroup()
        AppDriver.type(name, "Name", "Weekend cover")
        AppDriver.tap(name, "Next")
        val users = AppDriver.waitForText("Carol Evans")
        AppDriver.tap(users, "Carol Evans")
        // The list is longer than the screen: the user scrolls to the next one.
        users.window.decorView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.messageList).scrollToPosition(1)
        AppDriver.tap(AppDriver.waitForText("Owen Price"), "Owen Price")
        AppDriver.tapView(users, R.id.sendButton)
        AppDriver.waitForText("Write a message")
        AppDriver.waitForLog("POST /api/v1/securemessaging/channels -> 200 (user dan@example.com)")
        // The backend made it at the chat too, where the app opens it.
        AppDriver.waitFor("the conversation at the chat") { AppDriver.chatLog().contains("GET /v3/group_channels/sm-channel-504/messages") }
        assertTrue(AppDriver.chatLog().contains("POST /v3/group_channels -> 200"))
        // Back on the list, the new group is listed.
        (users as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        AppDriver.waitFor("the list with it") { listed(it).contains("Weekend cover") }
    }

    @Test
    fun aGroupWithoutANameIsRefusedAndThePickerStays() {
        AppDriver.tap(newGroup(), "Next")
        val users = AppDriver.waitForText("Carol Evans")
        AppDriver.tap(users, "Carol Evans")
        AppDriver.tapView(users, R.id.sendButton)
        AppDriver.waitForLog("POST /api/v1/securemessaging/channels -> 400 (user dan@example.com)")
        val picker = AppDriver.waitFor("the refusal") { org.robolectric.shadows.ShadowToast.getLatestToast() != null }
        assertTrue(AppDriver.screenText(picker), AppDriver.screenText(picker).contains("Carol Evans") && !AppDriver.screenText(picker).contains("Write a message"))
    }

    /** The bubble of the conversation's list that shows [text]. */
    private fun bubble(activity: Activity, text: String): android.view.View? {
        fun find(view: android.view.View): android.view.View? = if (view is android.widget.TextView && view.isShown && view.text.startsWith(text)) view
            else (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.window.decorView.findViewById(R.id.messageList))
    }

    /** Long-presses the message bubble that shows [text], as the user does for its actions. */
    private fun longPress(activity: Activity, text: String) {
        val view = AppDriver.waitFor("the bubble \"$text\"") { bubble(it, text) != null }.let { bubble(it, text)!! }
        generateSequence(view) { it.parent as? android.view.View }.first { it.hasOnLongClickListeners() }.performLongClick()
    }

    @Test
    fun anOwnMessageIsEditedAndThenDeletedAtTheChat() {
        val conversation = openConversation("Carol Evans", "Running late, there in 10.")
        AppDriver.type(conversation, "Write a message", "Checking now.")
        AppDriver.tapView(conversation, R.id.sendButton)
        // The user changes it once the chat took it (a pending message has no id at the chat yet).
        AppDriver.waitFor("the message sent") { screen -> (screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.messageList).adapter as androidx.recyclerview.widget.ListAdapter<*, *>)
            .currentList.any { (it as com.draderen.feature_messaging.data.model.Message).message == "Checking now." && it.sendingStatus == com.draderen.feature_messaging.data.constants.DeliveryStatus.SUCCEEDED } }
        longPress(conversation, "Checking now.")
        AppDriver.tapAction("Edit")
        AppDriver.type(conversation, "Write a message", "Checked: Tuesday is free.")
        AppDriver.tapView(conversation, R.id.submitButton)
        AppDriver.waitFor("the edited message") { AppDriver.chatLog().contains("WS 104 MEDI") && AppDriver.screenText(it).contains("Checked: Tuesday is free.") }
        longPress(conversation, "Checked: Tuesday is free.")
        AppDriver.tapAction("Delete")
        AppDriver.tap(AppDriver.waitForText("Yes"), "Yes")
        AppDriver.waitFor("the deleted message") { AppDriver.chatLog().split("WS 104 MEDI").size > 2 && !AppDriver.screenText(it).contains("Checked: Tuesday is free.") }
    }

    @Test
    fun aMessageLeftUnsentIsKeptAsTheConversationsDraft() {
        val conversation = openConversation("Carol Evans", "Running late, there in 10.")
        AppDriver.type(conversation, "Write a message", "Tuesday: I can swap if")
        // The device's back button, to the list; then the conversation again.
        (conversation as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        AppDriver.tap(AppDriver.waitForText("New conversation"), "Carol Evans")
        AppDriver.waitFor("the draft") { screen -> AppDriver.screenText(screen).contains("Running late, there in 10.")
            && screen.findViewById<android.widget.EditText>(R.id.messageInput)?.text.toString() == "Tuesday: I can swap if" }
    }

    @Test
    fun aGroupConversationRenamedFromItsSettingsIsRenamedAtTheChat() {
        val settings = openSettings("Rota planning", "The rota for March is up.")
        // Its notifications turned off first, which the rename leaves as they are.
        AppDriver.waitFor("the option") { AppDriver.chatLog().contains("GET /v3/users/104/push_preference/channel-rota-planning -> 200") }
        switch(settings).performClick()
        AppDriver.waitFor("the option kept") { AppDriver.chatLog().contains("PUT /v3/users/104/push_preference/channel-rota-planning -> 200") }
        AppDriver.tap(settings, "Rota planning")
        AppDriver.type(AppDriver.waitForText("Next"), "Name", "Rota for March")
        AppDriver.tap(AppDriver.waitForText("Next"), "Next")
        AppDriver.waitForLog("PATCH /api/v1/securemessaging/channels/499 -> 200 (user dan@example.com)")
        AppDriver.waitFor("the new name") { AppDriver.screenText(it).contains("Rota for March") }
        assertTrue(AppDriver.chatLog().contains("PUT /v3/group_channels/channel-rota-planning -> 200"))
        // Back in the conversation and again in its settings, the chat still holds them off.
        AppDriver.tapView(settings, R.id.backButton)
        AppDriver.tapView(AppDriver.waitForText("The rota for March is up."), R.id.backButton)
        AppDriver.waitFor("the switch still off") { AppDriver.chatLog().split("push_preference/channel-rota-planning").size > 3 && switch(it)?.isChecked == false }
    }

    @Test
    fun theNotificationSwitchOfAConversationIsKeptAtTheChat() {
        val settings = openSettings("Carol Evans", "Running late, there in 10.")
        AppDriver.waitFor("the option") { AppDriver.chatLog().contains("GET /v3/users/104/push_preference/channel-carol-dan -> 200") }
        assertTrue(switch(settings).isChecked)
        switch(settings).performClick()
        AppDriver.waitFor("the option kept") { AppDriver.chatLog().contains("PUT /v3/users/104/push_preference/channel-carol-dan -> 200") }
        // Back in the conversation and again in its settings, the switch shows the kept option.
        AppDriver.tapView(settings, R.id.backButton)
        AppDriver.tapView(AppDriver.waitForText("Running late, there in 10."), R.id.backButton)
        AppDriver.waitFor("the switch off") { AppDriver.chatLog().split("push_preference/channel-carol-dan").size > 3 && switch(it)?.isChecked == false }
    }

    @Test
    fun theInfoOfAnOwnMessageInAGroupListsTheMemberWhoHasNotReadIt() {
        fun text(screen: Activity, id: Int): String {
            fun walk(view: android.view.View): String = if (view is android.widget.TextView) view.text.toString() + "\n"
                else (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { walk(g.getChildAt(it)) } } ?: ""
            return screen.findViewById<android.view.View>(id)?.let { walk(it) } ?: ""
        }
        val conversation = openConversation("Night shift", "I can, if someone takes my Sunday.")
        longPress(conversation, "I can, if someone takes my Sunday.")
        AppDriver.tapAction("Info")
        // Owen read up to his own question, before this message; the sender himself is left out.
        val info = AppDriver.waitFor("the message's info") { text(it, R.id.primaryList).contains("Owen Price") }
        assertTrue(text(info, R.id.secondaryList), text(info, R.id.secondaryList).isEmpty())
    }

    @Test
    fun anAttachmentOfAMessageIsFetchedAndHandedToTheDevicesViewer() {
        val conversation = openConversation("Night shift", "I can, if someone takes my Sunday.")
        // The user scrolls up to Owen's older message with the rota attached, and taps it.
        conversation.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.messageList).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        AppDriver.tapAction("saturday-rota.txt")
        AppDriver.waitForLog("GET /m/api/v1/securemessaging/attachment/att-701 -> 200 (user dan@example.com)")
        val view = AppDriver.waitFor("the file handed out") { AppDriver.handedOut.any { it.action == android.content.Intent.ACTION_VIEW } }
        assertTrue(AppDriver.handedOut.last().toString(), AppDriver.handedOut.last().type == "text/plain")
        val file = com.draderen.core.util.CacheUtil.getCacheFile(view, "saturday-rota.txt")
        assertTrue(file.readText(), file.readText() == "Saturday: Owen 8-16, Dan 16-24, night open.")
    }

    @Test
    fun scrollingToTheTopOfAConversationLoadsItsOlderMessagesFromTheChat() {
        val list = openConversation("Handover log", "Handover 40").findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.messageList)
        fun messages() = (list.adapter as androidx.recyclerview.widget.ListAdapter<*, *>).currentList.map { it as com.draderen.feature_messaging.data.model.Message }
        // The first page is the newest 31 of 40, newest first (at the bottom).
        assertTrue(messages().map { it.message }.toString(), messages().size == 31 && messages().first().message == "Handover 40" && messages().last().message == "Handover 10")
        val oldest = messages().last().createdAt
        // The user scrolls up to the top: the 9 older ones are asked for before the oldest shown, and show above it.
        list.smoothScrollToPosition(30)
        AppDriver.waitFor("the older messages") { messages().size == 40 }
        assertTrue(messages().map { it.message }.toString(), messages().takeLast(9).map { it.message } == (9 downTo 1).map { "Handover %02d".format(it) })
        val asked = AppDriver.chatLog().lines().filter { it.contains("/channel-handover-log/messages?") && Regex("message_ts=$oldest\\b").containsMatchIn(it) }
        assertTrue(asked.toString(), asked.size == 1 && asked[0].contains("reverse=true") && asked[0].contains("prev_limit=31") && asked[0].endsWith("-> 200"))
        list.scrollToPosition(39)
        AppDriver.waitForText("Handover 01")
    }
}
