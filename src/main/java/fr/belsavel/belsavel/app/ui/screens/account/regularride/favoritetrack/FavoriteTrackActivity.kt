/*
 * Hosts the favourite-track screen: it reads the required direction and optional come_from tag
 * from the launching intent, titles itself morning or evening, and adds the track fragment.
 */
package fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack

import android.os.Bundle
import app.model.FavoriteTrack
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

class FavoriteTrackActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra returns a nullable String, so this cast throws when the launching intent
        // has no direction extra.
        val direction = intent.getStringExtra(FavoriteTrack.EXTRA_DIRECTION) as String
        val comeFrom = intent?.extras?.getString("come_from")
        val title = if (FavoriteTrack.DIRECTION_DEFAULT == direction) {
            getString(R.string.favorite_track_title_morning)
        } else {
            getString(R.string.favorite_track_title_evening)
        }
        setTitle(title)
        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores the existing fragment and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, FavoriteTrackFragment.newInstance(direction, comeFrom))
                .commit()
        }
    }
}
