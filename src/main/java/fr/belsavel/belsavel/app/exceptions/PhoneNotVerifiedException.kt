package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a phone not verified error.
 */
class PhoneNotVerifiedException : Exception()
