package fr.belsavel.belsavel.app.ui.screens.account.editpause

import android.os.Bundle
import fr.belsavel.belsavel.R
import base.BaseActivity

class EditPauseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.pause_edit_screen_title)

        // Skipped on recreation, since the fragment manager restores the fragment; adding again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, EditPauseScreens.newInstance())
                .commit()
        }

    }
}
