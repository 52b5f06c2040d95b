/*
 * Hosts the ride preparation screen by reading the "data" string extra and placing a
 * PrepareRideEditFragment built from it in the content container.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.preparerideedit

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class PrepareRideEditActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.recall_title)
        val data = intent.getStringExtra("data") as String
        // Only on first creation, because after recreation the fragment manager restores the
        // existing fragment and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.content,
                    PrepareRideEditFragment.newInstance(data)
                )
                .commit()
        }
    }
}
