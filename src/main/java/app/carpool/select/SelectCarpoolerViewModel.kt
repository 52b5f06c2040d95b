package app.carpool.select

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.PassRepository
import app.user.PublicUser
import base.BaseViewModel
import contacts.Contact
import kotlinx.coroutines.launch

/**
 * Choice of the carpooler to invite: one of the favourite users, or a phone contact. At most one of
 * [selectedCarpooler] and [selectedContact] is set; the screen clears the other one.
 */
open class SelectCarpoolerViewModel(
    private val favoriteRepository: PassRepository
) : BaseViewModel() {

    /** The favourite users, as stored and then as the server returns them. */
    val carpoolers = MutableLiveData<List<PublicUser>>()

    var selectedCarpooler: PublicUser? = null
    var selectedContact: Contact? = null

    /** Shows the stored favourites at once, then again once they are synced with the server. */
    open fun loadCarpoolers() {
        carpoolers.value = favoriteRepository.getPassCounts().map { it.first }
        viewModelScope.launch {
            favoriteRepository.syncPasses()
                .onSuccess { carpoolers.value = favoriteRepository.getPassCounts().map { it.first } }
                .onFailure { handleError(it) }
        }
    }
}
