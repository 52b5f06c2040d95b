package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a idfm linked account and transit pass not same error.
 */
class IdfmLinkedAccountAndTransitPassNotSameException : Exception()
