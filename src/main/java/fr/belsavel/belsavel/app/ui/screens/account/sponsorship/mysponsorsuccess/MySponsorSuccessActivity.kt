package fr.belsavel.belsavel.app.ui.screens.account.sponsorship.mysponsorsuccess

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

/** Hosts the thanks for a sponsorship that succeeded. */
class MySponsorSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.my_sponsor_success_screen_title)

        // Only on a fresh start; a recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.content, MySponsorSuccessFragment.newInstance())
                    .commit()
        }
    }
}
