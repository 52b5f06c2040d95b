/*
 * Shows the French driver bonus screen by hosting a FrenchDriverBonusFragment built from the
 * intent's "come_from" extra, which may be null.
 */
package fr.belsavel.belsavel.app.ui.screens.account.frenchdriverbonus

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

/**
 * A screen to present the french driver bonus
 */
class FrenchDriverBonusActivity : BaseActivity() {

    /////////////////////////////////////////////////
    // ANDROID
    /////////////////////////////////////////////////

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.french_driver_bonus_title)

        val comeFrom = getIntent().getStringExtra("come_from")
        // Added only on first creation, because after recreation the fragment manager restores the
        // existing fragment and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, FrenchDriverBonusFragment.newInstance(comeFrom))
                .commit()
        }
    }
}
