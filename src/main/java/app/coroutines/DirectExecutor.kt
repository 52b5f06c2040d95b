package app.coroutines

import java.util.concurrent.Executor

/**
 * Executor that runs each task directly on the calling thread.
 */
internal object DirectExecutor : Executor {
    override fun execute(runnable: Runnable) {
        // Runs inline, so execute returns only after the task has finished.
        runnable.run()
    }
}
