/*
 * Holds the ride details for the sharing screen and records how they arrived. sendData fetches
 * them by id through the repository, and showCopilotDetails sets them at once. Both post the
 * details to shareDetails, and each first sets mode, which isCopilot reads.
 */
package fr.belsavel.belsavel.app.ui.screens.others.socialsharing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import app.model.ShareDetails
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import ride.model.RideSlot
import app.data.RideSummaryRepository

class SocialSharingViewModel @AssistedInject constructor(
    private val socialSharingRepository: RideSummaryRepository,
    @Assisted("entityId") val entityId: String?,
    @Assisted("entityType") val entityType: String?,
    @Assisted("shareContent") val shareContent: RideSlot?
) : BaseViewModel() {

    fun isCopilot() : Boolean {
        return mode == "copilot"
    }

    /**
     * Stays null until sendData or showCopilotDetails runs, so isCopilot returns false before
     * either call.
     */
    var mode : String? = null
        private set
    val shareDetails = MutableLiveData<ShareDetails>()

    fun sendData(data: String) {
        mode = "chat"
        // mode is already "chat" while the fetch is pending; the result is applied inside the view
        // model scope once the repository call returns.
        viewModelScope.launch {
            val result = socialSharingRepository.getRideSummaryById(data)
            if (result.isSuccess) {
                shareDetails.value = result.getOrNull()
            } else {
                handleError(result)
            }
        }
    }

    fun showCopilotDetails(shareDetailsBean: ShareDetails) {
        mode = "copilot"
        shareDetails.value = shareDetailsBean

    }

    companion object {
        fun provideFactory(
            assistedFactory: AssistedFactory,
            entityId: String?,
            entityType: String?,
            shareContent: RideSlot?
        ): ViewModelProvider.Factory {
            // The factory ignores modelClass and always builds this view model from the three
            // captured arguments, so it must only be asked for a SocialSharingViewModel.
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.create22(entityId, entityType, shareContent) as T
                }
            }
        }
    }

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create22(@Assisted("entityId") entityId: String?, @Assisted("entityType") entityType: String?, @Assisted("shareContent") shareContent: RideSlot?,): SocialSharingViewModel
    }
}
