package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a no slot machine available error.
 */
class NoSlotMachineAvailableException : Exception()
