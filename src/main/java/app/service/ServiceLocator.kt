/*
 * Process-wide lazy registry of service objects: getInstance creates one ServiceLocator on first
 * call and keeps it in the companion. Each getter builds its default implementation on first
 * access and caches it in a private field, so later calls return that same instance.
 * getRideRepository pulls in the store, dispatcher provider and prefs getters. geoLookupOrDefault
 * first creates the transport it wraps.
 */
package app.service

import app.dispatchers.AppDispatchers
import app.repository.DefaultRideRepository
import app.repository.RideRepository
import app.geo.DefaultGeoLookup
import app.geo.GeoLookup
import app.transport.DefaultSender
import app.transport.DefaultTransport
import app.transport.Sender
import app.transport.Transport
import app.store.LocalRideStore
import app.store.RideStore
import app.tracking.DefaultTracker
import app.tracking.Tracker
import app.io.DispatcherProvider
import app.io.IoDispatcherProvider
import app.io.NoOpStorageHook
import app.io.PrefsStore

class ServiceLocator {

    companion object {
        /**
         * Set only by getInstance and never cleared, so the instance lasts as long as the class
         * stays loaded.
         */
        private var current: ServiceLocator? = null

        @JvmStatic
        fun getInstance(): ServiceLocator {
            if (current == null) {
                current = ServiceLocator()
            }
            return current!!
        }
    }

    /**
     * These fields are assigned only by the getters below, so each holds either null or the
     * default built there.
     */
    private var rideStore: RideStore? = null
    private var remoteApi: DispatcherProvider? = null
    private var rideRepository: RideRepository? = null
    private var prefs: PrefsStore? = null
    private var sender: Sender? = null
    private var tracker: Tracker? = null
    private var transport: Transport? = null
    private var geoLookup: GeoLookup? = null
    private val rideStoreOrDefaultStore: RideStore
        get() {
            if (rideStore == null) {
                rideStore = LocalRideStore()
            }
            return rideStore!!
        }

    private val remoteApiOrDefaultApi: DispatcherProvider
        get() {
            if (remoteApi == null) {
                remoteApi = IoDispatcherProvider(AppDispatchers.b())
            }
            return remoteApi!!
        }

    /**
     * The repository is built once, creating its store, dispatcher provider and prefs first if
     * they do not exist yet.
     */
    fun getRideRepository(): RideRepository {
        if (rideRepository == null) {
            rideRepository = DefaultRideRepository(
                rideStoreOrDefaultStore,
                remoteApiOrDefaultApi,
                prefsOrDefaultPrefs
            )
        }
        return rideRepository!!
    }

    private val prefsOrDefaultPrefs: PrefsStore
        get() {
            if (prefs == null) {
                prefs = NoOpStorageHook()
            }
            return prefs!!
        }
    val senderOrDefaultSender: Sender
        get() {
            if (sender == null) {
                sender = DefaultSender()
            }
            return sender!!
        }
    /**
     * Declared nullable, but after the null check it always holds a DefaultTransport, which the !!
     * in geoLookupOrDefault depends on.
     */
    private val transportOrDefaultTransport: Transport?
        get() {
            if (transport == null) {
                transport = DefaultTransport()
            }
            return transport
        }
    val geoLookupOrDefault: GeoLookup?
        get() {
            if (geoLookup == null) {
                geoLookup = DefaultGeoLookup(transportOrDefaultTransport!!)
            }
            return geoLookup
        }
    val trackerOrDefaultTracker: Tracker?
        get() {
            if (tracker == null) {
                tracker = DefaultTracker()
            }
            return tracker
        }
}
