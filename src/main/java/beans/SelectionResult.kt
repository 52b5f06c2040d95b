package beans

import android.os.Parcelable

/**
 * An entry of the vehicle pickers (a brand or a model): the list travels in [EXTRA_ITEMS], the
 * pick comes back in [EXTRA_SELECTED_ITEM].
 */
interface SelectionResult : Parcelable {
    val id: Int
    val name: String?

    companion object {
        const val EXTRA_ITEMS = "extra_items"
        const val EXTRA_SELECTED_ITEM = "extra_selected_item"
        /** The brand whose models are listed; the two names are the same key. */
        const val EXTRA_BRAND = "extra_brand"
        const val EXTRA_BRAND_NAME = EXTRA_BRAND
    }
}
