package dialogs

/**
 * A screen that shows match dialogs: they ask it to retry its last request or to reload the
 * match once they have changed it.
 */
interface DialogHost {
    fun onRetry()

    fun refreshMatch()
}
