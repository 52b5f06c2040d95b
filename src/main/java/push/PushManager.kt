package push

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.coroutines.TaskAwaiter.await
import app.date.Logger
import com.braze.Braze
import com.braze.enums.NotificationSubscriptionType
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Sets up the campaign pushes, sent through Braze: Braze gets the device's FCM token and learns
 * whether the user can be notified. The Belsavel server's own registration is
 * BelsavelRegistrationWorker's.
 */
object PushManager {

    /** Hands the device's FCM token to Braze; without a token nothing changes. */
    suspend fun register(context: Context) {
        val token = try {
            FirebaseMessaging.getInstance().token.await()
        } catch (e: Exception) {
            Logger.error("Belsavel", "PushManager.register token", e)
            return
        }
        Braze.getInstance(context).registeredPushToken = token
    }

    /** Opts the Braze user in to pushes while the system lets the app notify, and out otherwise. */
    fun subscribe(context: Context) {
        val type = if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            NotificationSubscriptionType.OPTED_IN
        } else {
            NotificationSubscriptionType.UNSUBSCRIBED
        }
        Braze.getInstance(context).currentUser?.setPushNotificationSubscriptionType(type)
    }
}
