package utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardHelper {

    /**
     * Opens the keyboard on the field once its layout is on screen.
     */
    @JvmStatic
    fun showKeyboard(context: Context, container: View, editText: EditText) {
        container.post {
            editText.requestFocus()
            context.getSystemService(InputMethodManager::class.java)?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
