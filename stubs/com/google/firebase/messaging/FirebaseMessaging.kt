// Stand-in for Firebase Cloud Messaging's entry point (firebase-messaging), which is not on the
// class path here: the registration token comes from Google's servers, which these machines lack,
// so this hands out one token per process, completed through the real Tasks library.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    private val currentToken: String by lazy { UUID.randomUUID().toString() }

    /** The device's registration token (Java: getToken()). */
    val token: Task<String>
        get() = Tasks.forResult(currentToken)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
