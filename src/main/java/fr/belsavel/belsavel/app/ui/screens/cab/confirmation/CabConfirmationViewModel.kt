package fr.belsavel.belsavel.app.ui.screens.cab.confirmation

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import app.model.CabRide as CabBean
import app.model.CabConfirmation
import app.data.RideHistoryRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

/**
 * matchId may be null. The bean is fixed for the model's whole life.
 */
class CabConfirmationViewModel @AssistedInject constructor(
    private val cabRepository: RideHistoryRepository,
    @Assisted private val matchId: String?,
    @Assisted private val cabBean: CabBean
): BaseViewModel()
{
    /** the live data for interactions */
    val cabDetails = MutableLiveData<CabBean>()

    /** the live data for interactions */
    val confirmation = MutableLiveData<CabConfirmation>()

    /**
     * factory to set the matchId parameter
     */
    @AssistedFactory
    interface ViewModelFactoryAssisted {
        /**
         * create a ViewModel with the matchId parameter
         * @param matchId the matchId parameter to set
         * @return a ViewModel with matchId set
         */
        fun create10(matchId: String?, cabBean: CabBean): CabConfirmationViewModel
    }

    companion object {
        /**
         * Helper function to provide the ViewModel with a customized matchId.
         * This is required so that you can provide a parameterized ViewModel.
         *
         * @param assistedFactory the ViewModel factory created in the Fragment class
         * @param matchId the matchId parameter to set
         * @return a factory providing properly parameterized ViewModels
         */
        fun provideFactory(
            assistedFactory: ViewModelFactoryAssisted,
            matchId: String?,
            cabBean: CabBean
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // modelClass is ignored, so the cast holds only when this model class is
                    // requested.
                    return assistedFactory.create10(matchId, cabBean) as T
                }
            }
        }
    }

    /**
     * publish the cab details
     */
    fun loadCabDetails() {
        // Publishes the bean passed at creation unchanged, with no fetch.
        cabDetails.setValue(cabBean)
    }

    /**
     * confirm the cab request
     */
    fun confirmCab() {
        val extras = Bundle().apply {
            // A null matchId is still stored under "match_uuid".
            putString("match_uuid", matchId)
        }

        // launch a coroutine
        viewModelScope.launch {
            // notify in progress
            setLoading(true)

            // Loading stays on while this suspends.
            val confirmationResponse = cabRepository.getRideDetails(extras)

            // end of task
            setLoading(false)

            // handle result
            if (confirmationResponse.isSuccess) {
                // A success with no value publishes nothing, so the screen stays open.
                confirmationResponse.getOrNull()?.let {
                    // Display the entries in the UI
                    confirmation.setValue(it)
                }
            } else {
                // handle exceptions or errors
                handleError(confirmationResponse)
            }
        }
    }
}
