package fr.belsavel.belsavel.app.ui.screens.hub.maaspromotion

import android.os.Bundle
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

/**
 * Activity containing [MaaSPromotionFragment], shown before the ride editor when a prepared ride
 * comes from a mobility (MaaS) partner. Its extras go to the fragment unchanged.
 */
class MaaSPromotionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.maas_promotion_activity_title)
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(
                R.id.content, MaaSPromotionFragment.newInstance(intent.extras)
            ).commit()
        }
    }
}
