package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered when a phone number is associated with another account
 *
 * @param conflictedAccount Account identifier linked with the given phone number
 * @property conflictedAccount Account identifier linked with the given phone number
 */
class PhoneConflictException(val conflictedAccount: String) : Exception()
