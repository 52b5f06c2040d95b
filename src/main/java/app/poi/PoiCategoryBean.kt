/*
 * Adds an address type to PoiBean and uses list view type 27 instead of 49.
 */
package app.poi

import address.Address
import app.list.ListItem

class PoiCategoryBean(val kind: Address.AddressType) : PoiBean(), ListItem {


    override fun getViewType(): Int {
        return 27
    }

}
