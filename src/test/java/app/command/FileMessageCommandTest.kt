/*
 * Checks that when the upload answer carries a size of -1, the FILE command's JSON body reports
 * under size the file size given to the command itself, 2048, instead.
 */
package app.command

import com.sendbird.android.internal.message.UploadableFileUrlInfo
import org.junit.Assert.assertEquals
import org.junit.Test

/** The FILE command that the chat is sent for a file message. */
class FileMessageCommandTest {
    @Test
    fun anUploadAnsweredWithoutASizeSendsTheFilesOwnSize() {
        val uploaded = UploadableFileUrlInfo("https://chat.example.com/f/1.png", null, false, -1, "1.png", "image/png")
        val command = FileMessageCommand("req-1", 0, "channel-carol-dan", null, null, null, null, null, null, null,
            false, false, 2048, uploaded, listOf(uploaded))
        assertEquals(2048, command.buildBody()["size"].asInt)
    }
}
