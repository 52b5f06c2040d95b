/*
 * Hosts a PublicProfileFragment for the user id in the "extra_user_id" extra, which may be null.
 * The fragment is added only on first creation.
 */
package fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class PublicProfileActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userId = intent.getStringExtra("extra_user_id")
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, PublicProfileFragment.newInstance(userId))
                .commit()
        }
    }
}
