package fr.belsavel.belsavel.app.ui.screens.account.sponsorship.sponsoredusers

import android.os.Bundle
import fr.belsavel.belsavel.R
import base.BaseActivity

class SponsoredUsersListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.sponsored_users_screen_title)

        // A null state means first launch; otherwise the fragment manager restores the list
        // fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, SponsoredUsersScreens.newInstance())
                .commit()
        }

    }

}
