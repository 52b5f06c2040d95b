package app.date

import android.text.Html

object TextUtils2 {

    /** Text from the API, which may hold simple HTML tags (bold, line breaks), ready to show. */
    @JvmStatic
    fun formatText(text: String): CharSequence = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
}
