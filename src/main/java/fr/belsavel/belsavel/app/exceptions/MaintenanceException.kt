package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a maintenance error.
 */
class MaintenanceException : Exception()
