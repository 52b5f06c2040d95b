package app.coroutines

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object TaskAwaiter {
    /**
     * Suspends until a Task completes.
     *
     * May throw a CancellationException if awaiting for a cancelled Task.
     * If an exception is thrown during execution of the task, that exception will be re-thrown
     * by this method.
     */
    @JvmStatic
    suspend fun <T> Task<T>.await() = awaitResult(null)

    /**
     * await passes a null source, so cancelling the coroutine never cancels the Task.
     */
    private suspend fun <T> Task<T>.awaitResult(
        source: CancellationTokenSource?
    ): T {
        // fast path
        if (isComplete) {
            // A failure takes precedence over cancellation. A Task that is already complete
            // returns without suspending.
            exception?.also { throw it }
            return if (isCanceled) {
                throw CancellationException("Task $this was cancelled normally.")
            } else {
                result
            }
        }

        return suspendCancellableCoroutine { cont ->
            addOnCompleteListener(DirectExecutor) {
                exception?.also { cont.resumeWithException(it) }
                    ?: if (it.isCanceled) {
                        // Cancelling the continuation makes the caller see a
                        // CancellationException.
                        cont.cancel()
                    } else {
                        cont.resume(it.result)
                    }
            }

            source?.also { src ->
                cont.invokeOnCancellation {
                    src.cancel()
                }
            }
        }
    }
}
