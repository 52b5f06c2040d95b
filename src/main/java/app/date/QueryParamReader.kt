/*
 * Builds a URL-encoded query string from a Bundle and reads a named query parameter from a Uri.
 */
package app.date

import android.net.Uri
import android.os.Bundle
import java.net.URLEncoder

object QueryParamReader {

    /**
     * "key=value&…" with both parts URL-encoded, without the leading "?"; empty for no bundle.
     */
    @JvmStatic
    fun toQueryString(bundle: Bundle?): String {
        if (bundle == null) return ""
        // The deprecated Bundle.get reads a value of any type; it is turned to text, and a null
        // value is encoded as empty, so "a b" → 1 gives "a+b=1".
        @Suppress("DEPRECATION")
        return bundle.keySet().joinToString("&") { key ->
            URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(bundle.get(key)?.toString().orEmpty(), "UTF-8")
        }
    }

    @JvmStatic
    fun getQueryParameter(uri: Uri, name: String): String? = uri.getQueryParameter(name)
}
