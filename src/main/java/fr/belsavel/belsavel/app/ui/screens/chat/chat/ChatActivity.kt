package fr.belsavel.belsavel.app.ui.screens.chat.chat

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.chat.ChatMessage
import app.data.DeviceStore
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The conversation with one user (extra_user_id), opened from a match (extra_match_id): the
 * messages of the room shared with that user, oldest first, and a field to write to them. A first
 * message to a user without a room opens one on the server.
 */
class ChatActivity : BaseActivity() {

    /** The chat repository, taken from the application's graph. */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ChatEntryPoint {
        fun chatRepository(): DeviceStore
    }

    private lateinit var chatRepository: DeviceStore
    private var userId: String? = null
    private var roomId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.chat_screen_title)
        layoutInflater.inflate(R.layout.activity_chat, findViewById(R.id.content), true)
        chatRepository = EntryPointAccessors.fromApplication(applicationContext, ChatEntryPoint::class.java).chatRepository()
        userId = intent.getStringExtra("extra_user_id")

        findViewById<Button>(R.id.chat_send_button).setOnClickListener { sendMessage() }
        loadMessages()
    }

    /** Syncs the rooms, finds the one with the user, and shows its messages. */
    private fun loadMessages() {
        val userId = userId ?: return
        lifecycleScope.launch {
            chatRepository.fetchAllDevices()
            roomId = withContext(Dispatchers.IO) { findRoomId(userId) }
            val room = roomId
            val messages = if (room == null) emptyList() else chatRepository.queryRecordsSince(room, 0L).getOrElse {
                showError()
                chatRepository.queryRecordsByIdSince(room, 0L).getOrDefault(emptyList())
            }
            showMessages(messages.sortedBy { it.time })
        }
    }

    /** The stored room whose other user is this one (the rooms were just synced). */
    private fun findRoomId(userId: String): String? {
        val cursor = databaseManager.databaseHelper.readableDatabase
            .rawQuery("SELECT _id FROM room_table WHERE user_uuid = ? LIMIT 1", arrayOf(userId))
        return cursor.use { if (it.moveToFirst()) it.getString(0) else null }
    }

    private fun showMessages(messages: List<ChatMessage>) {
        val list = findViewById<LinearLayout>(R.id.chat_messages_list)
        list.removeAllViews()
        findViewById<View>(R.id.chat_empty_text).visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
        messages.forEach { message ->
            val author = if (message.authorUuid == sessionStore.userId) getString(R.string.chat_author_me)
                else message.author?.displayName ?: ""
            val row = TextView(this)
            row.text = getString(R.string.chat_message_line, author, message.message.orEmpty())
            list.addView(row)
        }
    }

    /** Posts the text to the room, or to the user when no room exists yet, then reloads. */
    private fun sendMessage() {
        val field = findViewById<EditText>(R.id.chat_message_input)
        val text = field.text.toString().trim()
        if (text.isEmpty()) return
        val params = Bundle()
        params.putString("message", text)
        val room = roomId
        if (room != null) params.putString("room_uuid", room) else params.putString("user_uuid", userId)
        val button = findViewById<Button>(R.id.chat_send_button)
        button.isEnabled = false
        lifecycleScope.launch {
            val result = chatRepository.sendRequest(params)
            button.isEnabled = true
            if (result.isSuccess) {
                field.setText("")
                loadMessages()
            } else {
                showError()
            }
        }
    }

    private fun showError() {
        Toast.makeText(this, R.string.chat_error, Toast.LENGTH_SHORT).show()
    }
}
