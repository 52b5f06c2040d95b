/*
 * Hosts the POI editing screen: it reads the POI and edit flag from the launching intent, titles
 * the screen for editing or creating, and on first creation adds a PoiEditFragment built from
 * those same values.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.edit

import android.os.Bundle
import androidx.core.content.IntentCompat
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import app.poi.PoiUserBean
import app.date.Logger

class PoiEditActivity : BaseActivity() {

    companion object {
        private const val TAG = "CarpoolApp"
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val poi = IntentCompat.getParcelableExtra(intent, PoiEditFragment.EXTRA_POI, PoiUserBean::class.java)
        val editMode = intent.getBooleanExtra(PoiEditFragment.EXTRA_EDIT_MODE, false)

        if (editMode) {
            title = getString(R.string.poi_edit_title)
        } else {
            title = getString(R.string.poi_create_title)
        }

        Logger.debug(TAG, "PoiEditActivity.onCreate() $poi")
        // Skipped on recreation, because the fragment manager restores the existing fragment and
        // adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.content, PoiEditFragment.newInstance(editMode, poi)).commit()
        }
    }
}
