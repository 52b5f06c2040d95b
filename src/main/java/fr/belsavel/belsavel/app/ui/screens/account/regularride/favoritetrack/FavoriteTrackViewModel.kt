package fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.data.RegularRideRepository
import app.data.RouteDataSource
import app.model.FavoriteTrack
import app.ride.RegularRideBean
import app.date.SingleLiveEvent
import base.BaseViewModel
import kotlinx.coroutines.launch

/**
 * The tracks offered for one direction of the regular ride, and the one the user keeps. The
 * "direct" choice keeps no favourite track, so the server computes the route.
 */
class FavoriteTrackViewModel(
    private val regularRideRepository: RegularRideRepository,
    private val routeDataSource: RouteDataSource,
    val direction: String,
) : BaseViewModel() {

    /** Radio-button id of the direct choice; the tracks get the ids after it. */
    val directTrackId = 1

    var selectedTrackId = directTrackId
        private set

    /** The stored regular ride, whose ends are drawn with the tracks. */
    var regularRide: RegularRideBean? = null
        private set

    val tracks = MutableLiveData<List<FavoriteTrack>>()

    val updateCompleted = SingleLiveEvent<Boolean>()

    fun loadTracks() {
        regularRide = regularRideRepository.getRegularRide().getOrNull()
        viewModelScope.launch {
            setLoading(true)
            val result = routeDataSource.fetchDirections(direction)
            setLoading(false)
            result.getOrNull()?.let { list ->
                list.forEachIndexed { index, track -> track.id = directTrackId + 1 + index }
                tracks.value = list
            }
            handleError(result)
        }
    }

    fun selectTrack(id: Int) {
        selectedTrackId = id
        tracks.value?.forEach { it.isSelected = it.id == id }
    }

    /** Saves the track with the given id as the favourite one; the direct choice drops it. */
    fun saveFavoriteTrack(id: Int) {
        val track = tracks.value?.firstOrNull { it.id == id }
        viewModelScope.launch {
            setLoading(true)
            val result = routeDataSource.fetchRoute(direction, track)
            setLoading(false)
            if (result.isSuccess) updateCompleted.value = true else handleError(result)
        }
    }

    interface Factory {
        fun create(direction: String): FavoriteTrackViewModel
    }

    companion object {
        /** Always builds this view model for the given direction, whatever modelClass asks for. */
        fun provideFactory(assistedFactory: Factory, direction: String): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.create(direction) as T
                }
            }
        }
    }
}
