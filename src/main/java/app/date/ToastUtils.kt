package app.date

import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

object ToastUtils {

    /**
     * Centres the text of a toast, so messages on several lines read well; returns the toast.
     */
    @JvmStatic
    fun style(toast: Toast): Toast {
        @Suppress("DEPRECATION")
        toast.view?.findViewById<TextView>(android.R.id.message)?.gravity = Gravity.CENTER
        return toast
    }
}
