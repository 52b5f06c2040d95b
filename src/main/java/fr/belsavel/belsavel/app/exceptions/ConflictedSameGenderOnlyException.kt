package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a conflicted same gender only error.
 */
class ConflictedSameGenderOnlyException : Exception()
