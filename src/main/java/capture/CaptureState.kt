/*
 * Closed set of singleton screen states; because the class is sealed, a when over CaptureState can
 * cover every case without an else branch.
 */
package capture

import com.ixsafen.android.sdk.capture.internal.util.annotation.InternalIxsafenApi

@InternalIxsafenApi
sealed class CaptureState {

    object Loading : CaptureState()

    object Success : CaptureState()

    object Empty : CaptureState()

    object Failure : CaptureState()

    object Idle : CaptureState()

    object Content : CaptureState()
}
