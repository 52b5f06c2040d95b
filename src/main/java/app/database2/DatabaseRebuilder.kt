package app.database2

/** Rebuilds the local caches from the server; [source] names the caller in the log. */
interface DatabaseRebuilder {
    suspend fun rebuildDatabase(source: String, needLoadingSpinner: Boolean = false)
}
