package fr.belsavel.belsavel.app.ui.screens.account.history

import android.os.Bundle
import fr.belsavel.belsavel.R
import map.MapScreens
import base.BaseActivity
import model.IntentExtras

class MatchHistoryMapActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.match_map_screen_title)

        // May be null when the extra is absent; it is passed on unchanged.
        val matchHistoryItem = intent.getStringExtra(IntentExtras.MATCH_HISTORY_ITEM)

        // Added once; recreation restores the fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, MapScreens.newInstance(matchHistoryItem, 2, null))
                .commit()
        }
    }

}
