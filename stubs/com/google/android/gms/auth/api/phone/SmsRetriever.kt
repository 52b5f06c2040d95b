// Stand-in for Google Play services' SMS Retriever (play-services-auth-api-phone), which no registry
// here serves and whose work is done by Play services on a device: only the broadcast's action and
// extra names that the app reads.
package com.google.android.gms.auth.api.phone

object SmsRetriever {
    const val SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED"
    const val EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"
    const val EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS"
}
