/*
 * Supplies a coroutine dispatcher, fixed at construction, through the DispatcherProvider
 * interface.
 */
package app.io

import kotlinx.coroutines.CoroutineDispatcher

class IoDispatcherProvider(
    override val ioDispatcher: CoroutineDispatcher
): DispatcherProvider {

}
