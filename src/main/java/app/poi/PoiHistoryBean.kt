/*
 * A PoiBean shown with list view type 38, otherwise unchanged.
 */
package app.poi

import app.list.ListItem

class PoiHistoryBean : PoiBean(), ListItem {

    override fun getViewType(): Int {
        return 38
    }
}
