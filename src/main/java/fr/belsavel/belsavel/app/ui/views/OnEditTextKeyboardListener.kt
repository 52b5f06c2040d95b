package fr.belsavel.belsavel.app.ui.views

/**
 * Told by [EditTextKeyboardEvents] when the user closes the soft keyboard.
 */
interface OnEditTextKeyboardListener {
    fun onKeyboardClosed()
}
