package fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite

import android.os.Bundle
import androidx.core.content.IntentCompat
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

/**
 * Host activity of the contact picker. The [InviteOptions.InviteType] is read from the
 * `invite_type` extra; the picked contact is handed back in the activity result.
 */
class InviteActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inviteType = IntentCompat.getParcelableExtra(
            intent,
            InviteOptions.INVITE_TYPE_KEY,
            InviteOptions.InviteType::class.java
        ) ?: InviteOptions.InviteType.carpool
        title = getString(R.string.invite_contact_activity_title)
        // On recreation the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, InviteFragment.newInstance(inviteType))
                .commit()
        }
    }
}
