/*
 * Robolectric tests for chatting between two accounts, Ann and Bob, on a local ApiServer. The
 * server's community holds the rooms and their messages. ChatActivity is opened with Bob's user id
 * and a match id; tests read its message list as plain text lines and compare them with what the
 * server stored. They cover a room that already exists, a first message that creates a room, a
 * blank message, and a server in maintenance. Home's chat and favorites tabs are checked too,
 * along with going back on a Home that was made again from its saved state.
 */
package fr.belsavel.belsavel.app.ui.screens.chat

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.chat.chat.ChatActivity
import fr.belsavel.belsavel.app.ui.screens.home.HomeActivity
import fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import testing.addRegularRide
import testing.hubOf
import testing.nextStarted
import testing.openHome
import testing.signIn
import testing.startPicasso
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class ChatTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()

    /**
     * Picasso is started before the server and accounts, since Kotlin runs initializers in the
     * order they are written.
     */
    init {
        startPicasso()
    }
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val ann = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678").also { addRegularRide(it) }
    private val bob = server.addAccount("bob@example.com", "other-pw", "Bob", "Martin", "+33698765432")

    @After
    fun stopServer() = server.stop()

    /** The conversation with Bob, as the trip screen opens it. */
    private fun openChat(): Activity {
        val intent = Intent(app, ChatActivity::class.java).putExtra("extra_user_id", bob.id).putExtra("extra_match_id", "match-1")
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
    }

    /**
     * Every child of the list is cast to TextView; any other kind of child would throw.
     */
    private fun lines(chat: Activity) =
        chat.findViewById<LinearLayout>(R.id.chat_messages_list).children.map { (it as TextView).text.toString() }.toList()

    private fun send(chat: Activity, text: String) {
        chat.findViewById<EditText>(R.id.chat_message_input).setText(text)
        chat.findViewById<View>(R.id.chat_send_button).performClick()
    }

    @Test
    fun theOthersMessagesShowAndAMessageSentGoesToTheirRoom() {
        val room = server.community.openRoom(ann, bob)
        server.community.postMessage(room, bob, "Hi Ann, 8:00 at the station?")
        signIn(server, ann, "secret-pw")
        val chat = openChat()
        // Other people's messages are prefixed with the first name and the initial of the last
        // name, as in "Bob M.:", and one's own with "Me:".
        waitUntil { lines(chat) == listOf("Bob M.: Hi Ann, 8:00 at the station?") }

        send(chat, "Perfect, see you there")
        waitUntil { lines(chat).size == 2 }
        assertEquals("Me: Perfect, see you there", lines(chat)[1])
        // Index 1 is Ann's message, sent after Bob's opening one.
        val sent = room.messages[1].json
        assertEquals(ann.id, sent.getString("author_uuid"))
        assertEquals("Perfect, see you there", sent.getString("message"))
        // After a successful send the input field is cleared.
        assertEquals("", chat.findViewById<EditText>(R.id.chat_message_input).text.toString())
    }

    @Test
    fun aFirstMessageToAUserWithoutARoomOpensOneOnTheServer() {
        signIn(server, ann, "secret-pw")
        val chat = openChat()
        // With no room on the server, the screen shows its empty text.
        waitUntil { chat.findViewById<View>(R.id.chat_empty_text).visibility == View.VISIBLE }

        send(chat, "Hello Bob")
        waitUntil { lines(chat) == listOf("Me: Hello Bob") }
        // single() fails unless the send created exactly one room.
        val room = server.community.rooms.values.single()
        assertEquals(setOf(ann.id, bob.id), room.members.toSet())
        assertEquals("Hello Bob", room.messages.single().json.getString("message"))
    }

    @Test
    fun aBlankMessageIsNotSent() {
        val room = server.community.openRoom(ann, bob)
        server.community.postMessage(room, bob, "Hi")
        signIn(server, ann, "secret-pw")
        val chat = openChat()
        waitUntil { lines(chat).size == 1 }

        send(chat, "   ")
        // There is no outcome to wait for, so the looper is idled ten times with 20 ms pauses,
        // about 200 ms in all, before checking that nothing was sent.
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertEquals(1, room.messages.size)
        assertEquals(1, lines(chat).size)
        assertTrue(chat.findViewById<View>(R.id.chat_send_button).isEnabled)
    }

    @Test
    fun aMessageTheServerCannotTakeStaysInTheFieldAndAnErrorShows() {
        signIn(server, ann, "secret-pw")
        val chat = openChat()
        waitUntil { chat.findViewById<View>(R.id.chat_empty_text).visibility == View.VISIBLE }

        // In maintenance the server refuses the send; the text must stay in the field and no room
        // may be created.
        server.maintenance = true
        send(chat, "Are you there?")
        // The wait is for any toast, so the next line can report the wrong text if a different
        // toast appears.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.chat_error), ShadowToast.getTextOfLatestToast())
        assertEquals("Are you there?", chat.findViewById<EditText>(R.id.chat_message_input).text.toString())
        assertTrue(chat.findViewById<View>(R.id.chat_send_button).isEnabled)
        assertTrue(server.community.rooms.isEmpty())
    }

    /** Home, on the tab of this id, once its list of rows (of this id) has [rows] rows. */
    private fun homeOnTab(tabId: Int, listId: Int, rows: Int): Activity {
        val home = openHome()
        home.findViewById<View>(tabId).performClick()
        // The ?. keeps the wait going while the tab's list is not yet in the view tree.
        waitUntil { home.findViewById<LinearLayout>(listId)?.childCount == rows }
        return home
    }

    @Test
    fun theChatTabListsTheConversationsAndOpensOne() {
        server.community.postMessage(server.community.openRoom(ann, bob), bob, "Hi")
        signIn(server, ann, "secret-pw")
        val home = homeOnTab(R.id.chatMenuItem, R.id.chat_rooms_list, 1)

        val row = home.findViewById<LinearLayout>(R.id.chat_rooms_list).getChildAt(0)
        assertEquals("Bob M.", row.findViewById<TextView>(R.id.chat_room_name).text.toString())
        row.performClick()
        val opened = nextStarted(home)
        assertEquals(ChatActivity::class.java.name, opened.component!!.className)
        assertEquals(bob.id, opened.getStringExtra("extra_user_id"))
    }

    @Test
    fun backOnTheChatTabOfARecreatedHomeLeadsToTheHub() {
        signIn(server, ann, "secret-pw")
        // The controller is kept so the same Home can be recreated below.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.chatMenuItem).performClick()
        ShadowLooper.idleMainLooper()
        // As after a rotation: Home is made again from its saved state.
        val home = controller.recreate().get()
        // The rooms list reappears in the recreated Home, showing that the chat tab was restored.
        waitUntil { home.findViewById<View>(R.id.chat_rooms_list) != null }

        // Back on the chat tab does not finish Home; the hub is shown instead.
        home.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertFalse(home.isFinishing)
        waitUntil { hubOf(home) != null }
        controller.pause()
    }

    @Test
    fun theFavoritesTabListsTheFavoriteCarpoolersAndOpensTheirProfile() {
        // Bob is made a favorite on the server before sign-in, so the favorites tab lists one row.
        ann.favoriteUsers.add(bob.id)
        signIn(server, ann, "secret-pw")
        val home = homeOnTab(R.id.favoriteUsersMenuItem, R.id.favorite_users_list, 1)

        val row = home.findViewById<LinearLayout>(R.id.favorite_users_list).getChildAt(0)
        assertEquals("Bob M.", row.findViewById<TextView>(R.id.favorite_user_name).text.toString())
        row.performClick()
        val opened = nextStarted(home)
        assertEquals(PublicProfileActivity::class.java.name, opened.component!!.className)
        assertEquals(bob.id, opened.getStringExtra("extra_user_id"))
    }
}
