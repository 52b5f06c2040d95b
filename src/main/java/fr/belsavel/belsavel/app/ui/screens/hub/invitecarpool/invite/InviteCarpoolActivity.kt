/*
 * Hosts the invite-carpool screen. It reads the request, ride and origin from the launching
 * intent, chooses the title based on whether a ride was given, and adds the fragment on first
 * creation.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite

import android.os.Bundle
import androidx.core.content.IntentCompat
import app.carpool.request.CarpoolRequest
import app.ride.RideBean
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

/**
 * InviteCarpoolActivity
 *
 */
class InviteCarpoolActivity : BaseActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		
		// Each extra may be absent; the nullable values are passed unchanged to the fragment.
		val carpoolRequest = IntentCompat.getParcelableExtra(intent, "extra_carpool_request", CarpoolRequest::class.java)
		val ride = IntentCompat.getParcelableExtra(intent, "extra_ride", RideBean::class.java)
		val from = intent.getStringExtra("from")
		
		if (ride != null) {
			setTitle(R.string.search_carpooler_vehicle_share_title)
		} else {
			setTitle(R.string.common_invite_a_passenger)
		}
		
		// After recreation the fragment manager restores the existing fragment, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			supportFragmentManager.beginTransaction()
				.add(R.id.content, InviteCarpoolFragment.newInstance(ride, carpoolRequest, from))
				.commit()
		}
	}
}
