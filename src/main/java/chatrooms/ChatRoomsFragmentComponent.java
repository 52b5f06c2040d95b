package chatrooms;

import fr.belsavel.belsavel.app.ui.screens.chat.chatrooms.ChatRoomsFragment;

/**
 * Hilt_ChatRoomsFragment casts the fragment component to this, so the component must implement it.
 */
public interface ChatRoomsFragmentComponent {
  void bindChatRoomsFragment(ChatRoomsFragment fragment);
}
