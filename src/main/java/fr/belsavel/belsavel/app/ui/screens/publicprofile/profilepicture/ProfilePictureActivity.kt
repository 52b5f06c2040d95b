/*
 * Hosts a ProfilePictureFragment that shows the picture passed in the intent's "extra_picture"
 * extra. The fragment is added only on a fresh start, not after recreation.
 */
package fr.belsavel.belsavel.app.ui.screens.publicprofile.profilepicture

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class ProfilePictureActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val picture = intent.getStringExtra("extra_picture")
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, ProfilePictureFragment.newInstance(picture))
                .commit()
        }
    }

    /**
     * Returns 0 in place of a menu resource id.
     */
    override fun getMenuResId(): Int {
        return 0
    }
}
