/*
 * Shows the sponsorship-success layout, whose one wired button records the
 * my_sponsor_success_closed action through analyticsManager and then finishes the host activity.
 * The screen holds no state of its own.
 */
package fr.belsavel.belsavel.app.ui.screens.account.sponsorship.mysponsorsuccess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.ImageManager
import app.database.DatabaseManager
import app.remoteconfig.SessionStore
import fr.belsavel.belsavel.R
import javax.inject.Inject

/**
 * Thanks the user once a carpooler they sponsored has joined and carpooled. The button closes the
 * screen.
 */
class MySponsorSuccessFragment : Hilt_MySponsorSuccessFragment() {

    @Inject lateinit var imageManager: ImageManager
    @Inject lateinit var appConfig: SessionStore
    @Inject lateinit var databaseManager: DatabaseManager

    companion object {
        fun newInstance(): MySponsorSuccessFragment {
            return MySponsorSuccessFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.my_sponsor_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The event is tracked before finish. When the fragment is detached, activity is null and
        // only the event is sent.
        view.findViewById<View>(R.id.my_sponsor_success_close_button).setOnClickListener {
            analyticsManager.trackActionEvent("my_sponsor_success_closed")
            activity?.finish()
        }
    }
}
