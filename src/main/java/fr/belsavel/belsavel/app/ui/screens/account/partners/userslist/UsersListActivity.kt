package fr.belsavel.belsavel.app.ui.screens.account.partners.userslist

import android.os.Bundle
import androidx.core.content.IntentCompat
import companies.Company
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

/** The members of the user's partner company (extra [Company.EXTRA_PARTNER]). */
class UsersListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val partner = IntentCompat.getParcelableExtra(intent, Company.EXTRA_PARTNER, Company::class.java)
        title = partner?.name ?: getString(R.string.company_users_title)

        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, UsersListFragment.newInstance(partner?.id))
                .commit()
        }
    }
}
