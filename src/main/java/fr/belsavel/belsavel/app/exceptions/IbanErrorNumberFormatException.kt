package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a iban error number format error.
 */
class IbanErrorNumberFormatException : Exception()
