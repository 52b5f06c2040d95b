package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a insurance not eligible error.
 */
class InsuranceNotEligibleException : Exception()
