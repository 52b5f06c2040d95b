// Stand-in for the UXCam session-recording SDK (not served by the registry): nothing is recorded;
// screen names and events go to the system log.
package com.uxcam

import android.util.Log
import android.view.View

object UXCam {
    private const val TAG = "UXCam"

    @JvmStatic
    fun tagScreenName(screenName: String) {
        Log.i(TAG, "screen $screenName")
    }

    @JvmStatic
    @JvmOverloads
    fun logEvent(eventName: String, properties: Map<String, Any?>? = null) {
        Log.i(TAG, "event $eventName $properties")
    }

    @JvmStatic
    fun startNewSession() {
        Log.i(TAG, "new session")
    }

    /** Nothing is recorded here, so there is nothing to hide. */
    @JvmStatic
    fun occludeSensitiveView(@Suppress("UNUSED_PARAMETER") view: View) = Unit

    @JvmStatic
    fun stopSessionAndUploadData() {
        Log.i(TAG, "session stopped")
    }
}
