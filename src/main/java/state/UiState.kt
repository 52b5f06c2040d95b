package state

/**
 * Where the screen stands in checking the user's contact: a request waits for a verified phone
 * or an e-mail, or the check has gone through with its answer.
 */
sealed class UiState {
    /** A request needs a verified phone number; the screen asks for one. */
    object PhoneRequired : UiState()

    /** A request needs an e-mail address; the screen asks for one. */
    object EmailRequired : UiState()

    /** The contact check went through with this answer. */
    data class Loaded(val value: Any?) : UiState()
}
