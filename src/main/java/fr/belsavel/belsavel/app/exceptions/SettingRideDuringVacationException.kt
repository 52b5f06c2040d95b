package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a setting ride during vacation error.
 */
class SettingRideDuringVacationException : Exception()
