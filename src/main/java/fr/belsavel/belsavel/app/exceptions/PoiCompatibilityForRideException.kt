package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a poi compatibility for ride error.
 */
class PoiCompatibilityForRideException : Exception()
