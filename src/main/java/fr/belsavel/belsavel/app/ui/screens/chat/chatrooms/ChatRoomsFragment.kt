package fr.belsavel.belsavel.app.ui.screens.chat.chatrooms

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import analytics.ImageManager
import app.chat.ChatViewModel
import app.date.DateUtils
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.chat.chat.ChatActivity
import javax.inject.Inject

/**
 * The chat tab of Home: one row per conversation, with the other user's picture and name, or the
 * group label for a group conversation; a row with one user opens the conversation. The stored
 * conversations show at once; they are synced with the server each time the tab opens.
 */
class ChatRoomsFragment : Hilt_ChatRoomsFragment() {

    @Inject lateinit var stateManager: SettingsStore
    @Inject lateinit var imageManager: ImageManager
    @Inject lateinit var preferences: DateUtils

    private lateinit var chatViewModel: ChatViewModel

    companion object {
        fun newInstance(): ChatRoomsFragment {
            return ChatRoomsFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.chat_rooms, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chatViewModel = ViewModelProvider(this)[ChatViewModel::class.java]
        viewModel = chatViewModel
        observeBaseViewModel()

        // loadingState fires once chatItems has been rebuilt.
        chatViewModel.loadingState.observe(viewLifecycleOwner) { renderChatRooms() }
        chatViewModel.loadChatItems()
        chatViewModel.reloadChats()
    }

    private fun renderChatRooms() {
        val view = view ?: return
        val list = view.findViewById<LinearLayout>(R.id.chat_rooms_list)
        list.removeAllViews()
        // The fixed rows the view model adds carry no user and no group: only conversations show.
        val rooms = chatViewModel.chatItems.filter { it.user != null || it.isGroup }
        view.findViewById<View>(R.id.chat_rooms_empty_text).visibility =
            if (rooms.isEmpty()) View.VISIBLE else View.GONE
        rooms.forEach { item ->
            val row = layoutInflater.inflate(R.layout.chat_room_item, list, false)
            val user = item.user
            val nameView = row.findViewById<TextView>(R.id.chat_room_name)
            if (item.isGroup || user == null) {
                nameView.setText(R.string.chat_rooms_group)
            } else {
                imageManager.loadProfilePicture(user.pictureUrl, row.findViewById<ImageView>(R.id.chat_room_picture), user.gender)
                nameView.text = user.displayName
                // A conversation with one user opens it.
                row.setOnClickListener {
                    startActivity(Intent(activity, ChatActivity::class.java).putExtra("extra_user_id", user.uuid))
                }
            }
            list.addView(row)
        }
    }
}
