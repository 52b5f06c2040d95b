package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a address autocomplete distance error.
 */
class AddressAutocompleteDistanceException : Exception()
