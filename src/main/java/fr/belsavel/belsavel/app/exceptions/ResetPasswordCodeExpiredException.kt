package fr.belsavel.belsavel.app.exceptions

/**
 * Exception triggered on a reset password code expired error.
 */
class ResetPasswordCodeExpiredException : Exception()
