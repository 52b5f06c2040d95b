// Stand-in for Firebase Performance Monitoring, which no registry here serves: the call runs
// through OkHttp unchanged and no network trace is recorded.
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.Response

object FirebasePerfOkHttpClient {
    @JvmStatic
    fun execute(call: Call): Response = call.execute()
}
