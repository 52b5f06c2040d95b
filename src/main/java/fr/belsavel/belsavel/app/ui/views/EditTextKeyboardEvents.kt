package fr.belsavel.belsavel.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.google.android.material.textfield.TextInputEditText

/**
 * Text input that reports when the user closes the soft keyboard with the back key, which a plain
 * EditText does not tell its owner.
 */
class EditTextKeyboardEvents @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextInputEditText(context, attrs) {

    private var keyboardListener: OnEditTextKeyboardListener? = null

    fun setOnEditTextKeyboardListener(listener: OnEditTextKeyboardListener?) {
        keyboardListener = listener
    }

    /**
     * Makes the keyboard's action key a send key that hands the text to the listener.
     */
    fun setOnEditTextSendListener(listener: OnEditTextSendListener) {
        imeOptions = EditorInfo.IME_ACTION_SEND
        setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEND).also { if (it) listener.onEditTextSend() }
        }
    }

    /**
     * The back key reaches the view before the input method hides the keyboard, so the listener
     * hears of it once the key is released.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            keyboardListener?.onKeyboardClosed()
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
