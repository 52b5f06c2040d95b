// Stand-in for Firebase Cloud Messaging's service (firebase-messaging), which is not served here:
// the same class name and callbacks, so that the app's push service and Braze's handler compile and
// can be driven by handing them a RemoteMessage. No messages arrive from Google's servers.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    /** Called with each data message. */
    open fun onMessageReceived(message: RemoteMessage) {}

    /** Called when the device gets a new registration token. */
    open fun onNewToken(token: String) {}

    /** Called when the server dropped pending messages. */
    open fun onDeletedMessages() {}

    override fun onBind(intent: Intent?): IBinder? = null
}
