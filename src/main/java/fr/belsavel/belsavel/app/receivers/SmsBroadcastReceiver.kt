/*
 * Handles SMS Retriever broadcasts. On success it pulls a one-time code out of the message text
 * and posts it as a SnackbarEvent on the event bus; a timeout is only logged.
 */
package fr.belsavel.belsavel.app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.os.BundleCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import events.SnackbarEvent
import app.date.EventBus
import app.date.Logger
import app.date.PhoneNumberUtils

class SmsBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Logger.instance.info("RideApp", "SmsBroadcastReceiver.onReceive()")
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            if (extras != null) {
                // The status is read by its full extra key. A missing status gives a null status
                // code, so neither branch below runs.
                val status = BundleCompat.getParcelable(extras, "com.google.android.gms.auth.api.phone.EXTRA_STATUS", Status::class.java)
                // Any status other than success or timeout is ignored, and so is a success whose
                // message text is absent.
                when (status?.statusCode) {
                    CommonStatusCodes.SUCCESS ->
                        // Extract SMS message from the intent.
                        extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)?.let {
                            Logger.instance.info("RideApp", "SmsBroadcastReceiver.onReceive() message received")
                            // Post the extracted code
                            val code = PhoneNumberUtils.extractOtpCode(it)
                            // Nothing is posted when extractOtpCode returns null or an empty
                            // string, so subscribers only ever receive an actual code.
                            if (!code.isNullOrEmpty()) {
                                EventBus.getDefault().post(SnackbarEvent(code))
                            }
                        }
                    CommonStatusCodes.TIMEOUT ->
                        Logger.instance.info("RideApp", "SmsBroadcastReceiver.onReceive() TIMEOUT")
                }
            }
        }
    }
}
