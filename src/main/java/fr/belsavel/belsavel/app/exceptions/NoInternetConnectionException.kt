package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a no internet connection error.
 */
class NoInternetConnectionException : Exception()
