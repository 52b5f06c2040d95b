package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a missing chat room error.
 */
class MissingChatRoomException : Exception()
