package app.log

import app.date.Logger

/**
 * Where a log entry goes: LOGGER writes it through the app's Logger.
 */
enum class LogLevel { LOGGER }

/**
 * Writes log entries together with their attributes.
 */
class LogManager private constructor() {

    fun log(message: String, level: LogLevel, throwable: Throwable?, attributes: Map<String, Any?>) {
        when (level) {
            LogLevel.LOGGER -> Logger.error("LogManager", "$message $attributes", throwable)
        }
    }

    companion object {
        private val instance = LogManager()

        @JvmStatic
        fun get() = instance
    }
}
