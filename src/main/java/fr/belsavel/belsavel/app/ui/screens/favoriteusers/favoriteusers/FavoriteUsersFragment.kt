/*
 * Shows the favorites tab from FavoriteUsersViewModel. Once the view exists, the fragment gets its
 * view model, observes its favoriteUsers list and then asks it to load. Every list the model posts
 * rebuilds all rows from scratch: first the stored one at once, then the synced one after the
 * server call. Each row takes the user half of a pair for its picture, name and click target, and
 * the Int half for its count line.
 */
package fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusers

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import analytics.ImageManager
import app.remoteconfig.CacheStore
import app.user.PublicUser
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileActivity
import javax.inject.Inject

/**
 * The favorites tab of Home: one row per favorite carpooler, with their picture, their name and
 * the number of matches with them. A row opens the carpooler's public profile.
 */
class FavoriteUsersFragment : Hilt_FavoriteUsersFragment() {

    @Inject lateinit var userStore: CacheStore
    @Inject lateinit var imageManager: ImageManager

    private lateinit var favoriteUsersViewModel: FavoriteUsersViewModel

    companion object {
        fun newInstance(): FavoriteUsersFragment {
            return FavoriteUsersFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.favorite_users, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the fragment, so the same view model, with its last list, comes back when only
        // the view is recreated.
        favoriteUsersViewModel = ViewModelProvider(this)[FavoriteUsersViewModel::class.java]
        viewModel = favoriteUsersViewModel
        observeBaseViewModel()

        // Bound to the view's lifecycle, so no render is delivered once the view is destroyed.
        favoriteUsersViewModel.favoriteUsers.observe(viewLifecycleOwner) { renderFavoriteUsers(it) }
        favoriteUsersViewModel.loadFavoriteUsers()
    }

    private fun renderFavoriteUsers(favoriteUsers: List<Pair<PublicUser, Int>>) {
        val view = view ?: return
        val list = view.findViewById<LinearLayout>(R.id.favorite_users_list)
        // Cleared first, because the observer fires again after the sync and the rows would
        // otherwise be doubled.
        list.removeAllViews()
        view.findViewById<View>(R.id.favorite_users_empty_text).visibility =
            if (favoriteUsers.isEmpty()) View.VISIBLE else View.GONE
        favoriteUsers.forEach { (user, matchCount) ->
            val row = layoutInflater.inflate(R.layout.favorite_user_item, list, false)
            imageManager.loadProfilePicture(user.pictureUrl, row.findViewById<ImageView>(R.id.favorite_user_picture), user.gender)
            row.findViewById<TextView>(R.id.favorite_user_name).text = user.displayName
            // The count picks the plural form and fills it in: 1 gives the singular form, and 3
            // gives the plural form with 3.
            row.findViewById<TextView>(R.id.favorite_user_match_count).text =
                resources.getQuantityString(R.plurals.favorite_users_match_count, matchCount, matchCount)
            row.setOnClickListener {
                startActivity(Intent(activity, PublicProfileActivity::class.java).putExtra("extra_user_id", user.uuid))
            }
            list.addView(row)
        }
    }
}
