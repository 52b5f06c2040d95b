/*
 * Builds the chat list that the screen shows and signals the screen once the list is ready.
 * Creating a chat, deleting a chat room and reloading all end in loadChatItems when their
 * repository call succeeds; any failed result goes to handleError instead. Each rebuild clears the
 * shared chatItems list, refills it from the chat repository, and then appends the fixed selfItem
 * and sometimes partnerItem.
 */
package app.chat

import app.model.ChatItem
import app.date.EventBus
import app.date.SingleLiveEvent
import app.user.PublicUser
import app.data.DeviceStore
import app.data.LocalStore
import app.data.UserRepository
import androidx.lifecycle.viewModelScope
import events.ChatRefreshEvent
import events.HomeRefreshEvent
import java.util.ArrayList
import base.BaseViewModel
import kotlinx.coroutines.launch

class ChatViewModel(
        private val chatRepository: DeviceStore,
        private val userMeRepository: LocalStore,
        private val userPublicRepository: UserRepository
) : BaseViewModel() {

    val loadingState = SingleLiveEvent<Boolean>()
    val chatItems = ArrayList<ChatItem>()
    var currentChatRoomId: String? = null

    /**
     * Both extra items are single instances that every rebuild appends again; their type values
     * are set once in init.
     */
    private val partnerItem = ChatItem()
    private val selfItem = ChatItem()

    init {
        selfItem.type = 46
        partnerItem.type = 47
    }

    private suspend fun refreshChats() {
        val chatRefreshResponse = chatRepository.getAllRecords()
        if (chatRefreshResponse.isSuccess) {
            loadChatItems()
        } else {
            handleError(chatRefreshResponse)
        }
    }

    fun loadChatItems() {
        viewModelScope.launch {
            try {
                val result = userMeRepository.loadMatch(false)
                if (result.isSuccess) {
                    // currentChatRoomId changes only when the match loads; on failure it keeps its
                    // earlier value.
                    currentChatRoomId = result.getOrThrow().chatRoomId
                }
            } catch (e: NullPointerException) {
                hasError.value = true
            }

            val loadedChatItems = chatRepository.getAllDevices()
            // The list is cleared first so that repeated loads do not pile up duplicates.
            chatItems.clear()
            if (loadedChatItems.size > 0) {
                chatItems.addAll(loadedChatItems)
            }
            chatItems.add(selfItem)

            // For example, one loaded item plus selfItem gives size 2, and partnerItem is added
            // only if that first item's user passes hasChatAccess.
            if (chatItems.size == 2 && hasChatAccess(chatItems[0].user)) {
                chatItems.add(partnerItem)
            }
            // Two loaded items plus selfItem give size 3; here the second item's user is checked,
            // and only when the first item is a group.
            if (chatItems.size == 3 && chatItems[0].isGroup) {
                if (hasChatAccess(chatItems[1].user)) {
                    chatItems.add(partnerItem)
                }
            }

            // This is set only after the list has been rebuilt, so observers read a complete list.
            loadingState.value = true
        }
    }

    fun hasChatAccess(user: PublicUser?): Boolean {
        return userPublicRepository.isCustomerCare(user)
    }

    fun createChatWith(userId: String) {
        viewModelScope.launch {
            setLoading(true)
            val createChatResult = userPublicRepository.deleteUser(userId)
            // Loading is cleared before the branch, so it ends whichever way the call turns out.
            setLoading(false)

            if (createChatResult.isSuccess) {
                EventBus.getDefault().post(HomeRefreshEvent())
                // Creating a chat posts both refresh events, while deleting a chat room posts only
                // HomeRefreshEvent.
                EventBus.getDefault().post(ChatRefreshEvent())

                loadChatItems()
            } else {
                handleError(createChatResult)
            }
        }
    }

    fun deleteChatRoom(chatRoomId: String) {
        viewModelScope.launch {
            setLoading(true)
            val deleteChatResult = chatRepository.isRegistered(chatRoomId)
            setLoading(false)

            if (deleteChatResult.isSuccess) {
                EventBus.getDefault().post(HomeRefreshEvent())

                loadChatItems()
            } else {
                handleError(deleteChatResult)
            }
        }
    }

    /**
     * Runs fetchAllDevices, then getAllRecords inside refreshChats, then loadChatItems; the first
     * failure stops the chain at handleError.
     */
    fun reloadChats() {
        viewModelScope.launch {
            val reloadResult = chatRepository.fetchAllDevices()
            if (reloadResult.isSuccess) {
                refreshChats()
            } else {
                handleError(reloadResult)
            }
        }
    }
}
