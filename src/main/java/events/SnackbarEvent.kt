package events

/** Carries a short message (a sent code, a received one) to show in a snackbar. */
class SnackbarEvent(val message: String?)
