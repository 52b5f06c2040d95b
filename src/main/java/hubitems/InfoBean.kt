package hubitems

import android.content.Intent
import app.list.ListItem
import model.CompanyInfo

/**
 * An information tile of the hub. [key] names it in analytics ("click_tile_<key>") and picks the
 * action of a click when there is no [intent]; [isClosable] shows a close button. The tiles of an
 * update, the French driver bonus and the user's company ([companyInfo]) call their own handlers.
 */
open class InfoBean(
    val key: String,
    val title: String?,
    val message: String?,
    val intent: Intent? = null,
    val isClosable: Boolean = true,
    val companyInfo: CompanyInfo? = null
) : ListItem {
    override fun getViewType(): Int = 21

    companion object {
        const val APP_UPDATE = "app_update"
        const val FRENCH_DRIVER_BONUS = "french_driver_bonus"
        const val COMPANY = "company"
    }
}
