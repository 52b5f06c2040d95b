/*
 * Keeps the origin and destination as LiveData. Screens observe them through the read-only
 * getters, while the setters and subclasses write them. The updating flag is a plain field that
 * nothing observes.
 */
package fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.poi.PoiBean
import base.BaseViewModel

/** The origin and destination being picked on an addresses screen, and whether an edit has begun. */
abstract class BaseRegularRideAddressesViewModel : BaseViewModel() {

    protected val origin = MutableLiveData<PoiBean?>()
    protected val destination = MutableLiveData<PoiBean?>()
    private var updating = false

    fun originPoi(): LiveData<PoiBean?> = origin

    fun destinationPoi(): LiveData<PoiBean?> = destination

    /**
     * Sets the value directly, so it must be called on the main thread.
     */
    fun setOrigin(poi: PoiBean?) {
        origin.value = poi
    }

    fun setDestination(poi: PoiBean?) {
        destination.value = poi
    }

    fun isUpdating(): Boolean = updating

    fun setUpdating(updating: Boolean) {
        this.updating = updating
    }
}
