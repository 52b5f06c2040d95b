/*
 * Hosts the POI list screen: it sets the title and adds a PoiListFragment to R.id.content only on
 * a fresh start, because after recreation the fragment manager restores the existing one.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.list

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class PoiListActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.my_poi_menu_item)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, PoiListFragment.newInstance())
                .commit()
        }
    }
}
