package helpers

import android.content.Context
import stores.PairingModeStore

/**
 * Ends the live trip once its copilot is stopped: the match is no longer the one being
 * followed, so pairing pushes and the copilot notification stop pointing at it.
 */
object NavigationStopper {

    @JvmStatic
    fun stop(context: Context) {
        PairingModeStore.getInstance(context).setPairingMatchId(null)
    }
}
