package fr.belsavel.belsavel.app.ui.screens.account.history

import android.os.Bundle
import fr.belsavel.belsavel.R
import base.BaseActivity

class MatchHistoryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.history_screen_title)

        // Guarded so a configuration change restores the existing fragment instead of adding a
        // second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, MatchHistoryScreens.newInstance())
                .commit()
        }
    }
}
