package app.diagnostics

object Logger {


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
}
