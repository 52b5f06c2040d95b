package app.poi

import address.Address as Address2
import app.list.ListItem

/**
 * kind is never written to a parcel; only the PoiBean fields are.
 */
class PoiCategoryBean(val kind: Address2.AddressType) : PoiBean(), ListItem {


    override fun getViewType(): Int {
        return 27
    }

}
