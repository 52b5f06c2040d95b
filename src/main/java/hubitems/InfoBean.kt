package hubitems

import android.content.Intent
import app.list.ListItem

/**
 * An information tile of the hub. [key] names it in analytics ("click_tile_<key>") and picks the
 * action of a click when there is no [intent]; [isClosable] shows a close button.
 */
open class InfoBean(
    val key: String,
    val title: String?,
    val message: String?,
    val intent: Intent? = null,
    val isClosable: Boolean = true
) : ListItem {
    override fun getViewType(): Int = 21
}
