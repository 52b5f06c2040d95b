package app.perf

import app.date.Logger
import android.os.SystemClock

/** Measures how long a named piece of work takes, from [start] until [Trace.stop]. */
object PerformanceTracing {

    fun start(name: String): Trace = Trace(name, SystemClock.elapsedRealtime())

    class Trace(private val name: String, private val startTime: Long) {
        /** Logs the time since the trace started. */
        fun stop() {
            Logger.info("Belsavel", "trace $name: ${SystemClock.elapsedRealtime() - startTime} ms")
        }
    }
}
