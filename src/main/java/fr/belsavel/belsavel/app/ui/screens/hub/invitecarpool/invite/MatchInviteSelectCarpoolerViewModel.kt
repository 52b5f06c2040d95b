package fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.carpool.select.SelectCarpoolerViewModel
import app.data.PassRepository
import app.ride.RideBean
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * The favourite carpooler selection for inviting someone to an existing ride; the screen then
 * asks for the pickup address along the ride's origin and destination.
 */
class MatchInviteSelectCarpoolerViewModel @AssistedInject constructor(
    favoriteRepository: PassRepository,
    @Assisted val ride: RideBean
) : SelectCarpoolerViewModel(favoriteRepository) {

    @AssistedFactory
    interface Factory {
        fun create(ride: RideBean): MatchInviteSelectCarpoolerViewModel
    }

    companion object {
        fun factory(assistedFactory: Factory, ride: RideBean): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    assistedFactory.create(ride) as T
            }
    }
}
