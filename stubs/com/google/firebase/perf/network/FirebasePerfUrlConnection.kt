// Stand-in for Firebase Performance Monitoring, which no registry here serves: the connection is
// handed back unchanged and no network trace is recorded.
package com.google.firebase.perf.network

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any): Any = connection
}
