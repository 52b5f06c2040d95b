package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a no marketing survey error.
 */
class NoMarketingSurveyException : Exception()
