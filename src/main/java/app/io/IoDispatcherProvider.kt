package app.io

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Exposes the given dispatcher as ioDispatcher for DispatcherProvider callers.
 */
class IoDispatcherProvider(
    val ioDispatcher: CoroutineDispatcher
): DispatcherProvider {

}
