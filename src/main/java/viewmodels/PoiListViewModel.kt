package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.PoiRepository
import app.poi.PoiUserBean
import base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The user's saved places. [refresh] shows the stored ones at once, then the server's list.
 */
@HiltViewModel
class PoiListViewModel @Inject constructor(
    private val poiRepository: PoiRepository
) : BaseViewModel() {

    val pois = MutableLiveData<ArrayList<PoiUserBean>?>()

    fun refresh() {
        viewModelScope.launch {
            pois.value = ArrayList(poiRepository.getPois())
            // On failure the stored list stays on screen.
            poiRepository.loadPoiList().onSuccess { pois.value = ArrayList(it) }
        }
    }
}
