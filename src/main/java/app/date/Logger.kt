/*
 * Sends named logging calls from Kotlin and Java to Android's system log, gated by one shared
 * level. Every public method ends in write, directly or through debug, info, warn or error, which
 * choose the Log priority. Only the error variants pass a throwable. Nothing is written until
 * setCurrentLevel sets a level other than NONE.
 */
package app.date

import android.util.Log

object Logger {


    /**
     * The number is stored but never read; write only checks for NONE.
     */
    enum class LogLevel(private val level:Int) {
        NONE(0),WARN(1), THROW(2), ASSERT(3)
    }

    /**
     * Stays NONE until setCurrentLevel is called.
     */
    private var currentLevel = LogLevel.NONE

    @JvmStatic
    fun setCurrentLevel(level: LogLevel) {
        currentLevel = level
    }

    /**
     * Writes to the system log, and only once a level other than NONE is set.
     */
    private fun write(priority: Int, tag: String, message: String?, throwable: Throwable? = null) {
        if (currentLevel == LogLevel.NONE) return
        // A null message is written as the text "null". A throwable adds a newline and its stack
        // trace.
        Log.println(priority, tag, message + (throwable?.let { "\n" + Log.getStackTraceString(it) } ?: ""))
    }

    @JvmStatic
    fun debug(tag: String, message: String?) = write(Log.DEBUG, tag, message)

    @JvmStatic
    fun log(tag: String, message: String?) = debug(tag, message)

    @JvmStatic
    fun d(tag: String, message: String?) = debug(tag, message)

    @JvmStatic
    fun info(tag: String, message: String?) = write(Log.INFO, tag, message)

    @JvmStatic
    fun logMessage(tag: String, message: String?) = info(tag, message)

    /**
     * Uses the fixed tag "Logger".
     */
    @JvmStatic
    fun warn(message: String?) = warn("Logger", message)

    @JvmStatic
    fun warn(tag: String, message: String?) = write(Log.WARN, tag, message)

    @JvmStatic
    fun warning(tag: String, message: String?) = warn(tag, message)

    @JvmStatic
    fun w(tag: String, message: String?) = warn(tag, message)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, message: String?, throwable: Throwable? = null) = write(Log.ERROR, tag, message, throwable)

    @JvmStatic
    @JvmOverloads
    fun logError(tag: String, message: String?, throwable: Throwable? = null) = error(tag, message, throwable)

    /**
     * Logs no stack trace; the three-argument e does.
     */
    @JvmStatic
    fun e(tag: String, message: String?) = error(tag, message)

    @JvmStatic
    fun logException(tag: String, message: String?, throwable: Throwable?) = error(tag, message, throwable)

    /** The one logger, for callers that reach it as `Logger.instance`. */
    @JvmStatic
    val instance: Logger
        get() = this

    @JvmStatic
    fun e(tag: String, message: String?, throwable: Throwable?) = error(tag, message, throwable)
}
