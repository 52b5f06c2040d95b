/*
 * Hosts profile editing: it sets the title and, on first creation only, places the fragment from
 * ProfileEditFragment.newInstance, which comes from another package, in the content container.
 */
package fr.belsavel.belsavel.app.ui.screens.account.editprofile

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.app.ui.screens.account.profileedit.ProfileEditFragment

class EditProfileActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.edit_profile_screen_title)

        // A non-null bundle means the system is restoring this activity and its fragments, so
        // nothing is added then.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.content, ProfileEditFragment.newInstance())
                    .commit()
        }
    }
}
