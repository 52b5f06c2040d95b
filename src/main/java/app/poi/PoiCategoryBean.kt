package app.poi

import app.address.Address2
import app.list.ListItem

/**
 * kind is never written to a parcel; only the PoiBean fields are.
 */
class PoiCategoryBean(val kind: Address2.AddressType) : PoiBean(), ListItem {


    override fun getTypeId(): Int {
        return 27
    }

}
