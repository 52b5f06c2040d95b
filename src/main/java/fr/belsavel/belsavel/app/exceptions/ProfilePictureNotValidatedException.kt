package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered when the profile picture is not validated yet.
 *
 * @property url the picture url.
 */
class ProfilePictureNotValidatedException(val url: String) : Exception()
