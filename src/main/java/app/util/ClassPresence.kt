package app.util

import app.date.Logger

object ClassPresence {

    /**
     * Returns true if the class is on the classpath, false otherwise.
     * Logs a warning when the class cannot be found.
     */
    @JvmStatic
    fun isClassPresent(className: String): Boolean {
        return try {
            // Class.forName also initializes the class. Only ClassNotFoundException maps to false;
            // other errors propagate.
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) {
            Logger.warn(
                "Could not find $className. If expected, import the dependency into your app."
            )
            false
        }
    }
}
