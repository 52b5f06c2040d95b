package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered when the server answers with an error that it describes itself (code 35).
 *
 * @property title the title given by the server.
 * @property description the message given by the server.
 */
class UnnamedException(val title: String, val description: String) : Exception(description)
