/*
 * Opens the ratings of one user: the user passed under RatingsListFragment.EXTRA_USER goes to a
 * new RatingsListFragment in the content container.
 */
package fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist

import android.os.Bundle
import androidx.core.content.IntentCompat
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import user.UserBean

/** Hosts the ratings of the user given in extra_user. */
class RatingsListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val user = IntentCompat.getParcelableExtra(intent, RatingsListFragment.EXTRA_USER, UserBean::class.java)
        // After a recreation the fragment manager restores the fragment itself, so adding one here
        // would stack a second list.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, RatingsListFragment.newInstance(user))
                .commit()
        }
    }
}
