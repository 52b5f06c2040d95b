package fr.belsavel.belsavel.app.ui.views

/**
 * Hears the send key of a form field's keyboard. By default the send key submits the form, as the
 * screen's main button does.
 */
interface OnEditTextSendListener {
    fun onEditTextSend() = onSubmit()

    fun onSubmit() = Unit
}
