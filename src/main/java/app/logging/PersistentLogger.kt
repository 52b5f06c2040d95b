/*
 * Holds an internal logger and a file reader-writer, with an empty companion object.
 */
package app.logging

import app.files.FileReaderWriter
import app.logger.InternalLogger

class PersistentLogger(
    private val internalLogger: InternalLogger,
    private val fileReaderWriter: FileReaderWriter
) {

    companion object
}
