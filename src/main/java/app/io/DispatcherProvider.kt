package app.io

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Gives the dispatcher that blocking reads and writes run on.
 */
interface DispatcherProvider {
    val ioDispatcher: CoroutineDispatcher
}
