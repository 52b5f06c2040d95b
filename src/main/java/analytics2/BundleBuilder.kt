/*
 * Holds one Bundle that callers fill with string entries and then read directly.
 */
package analytics2

import android.os.Bundle

class BundleBuilder {

    val bundle = Bundle()

    fun putString(key: String, value: String) {
        bundle.putString(key, value)
    }
}
