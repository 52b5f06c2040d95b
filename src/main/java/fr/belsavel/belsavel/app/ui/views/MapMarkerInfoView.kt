package fr.belsavel.belsavel.app.ui.views

import address.Address.AddressType
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import fr.belsavel.belsavel.R

/**
 * Panel shown under a map when an itinerary marker is selected: the place's title and address,
 * with actions to see the spot, locate it, and (for editable points) edit it.
 */
class MapMarkerInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Receives the panel's actions for the marker shown. */
    interface OnMapMarkerClickListener {
        fun onShowSpotClick()
        fun onShowLocationClick()
        fun onEditAddressClick(addressType: AddressType)
    }

    private val titleTextView: TextView
    private val addressTextView: TextView
    private val spotButton: View
    private val locationButton: View
    private val editButton: View
    private var listener: OnMapMarkerClickListener? = null
    private var addressType: AddressType? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_map_marker_info, this, true)
        titleTextView = findViewById(R.id.markerInfoTitle)
        addressTextView = findViewById(R.id.markerInfoAddress)
        spotButton = findViewById(R.id.markerInfoSpotButton)
        locationButton = findViewById(R.id.markerInfoLocationButton)
        editButton = findViewById(R.id.markerInfoEditButton)
        spotButton.setOnClickListener { listener?.onShowSpotClick() }
        locationButton.setOnClickListener { listener?.onShowLocationClick() }
        editButton.setOnClickListener { addressType?.let { listener?.onEditAddressClick(it) } }
    }

    fun setOnClickMapMarkerClickListener(listener: OnMapMarkerClickListener?) {
        this.listener = listener
    }

    /** Shows the panel for a marker of [addressType]; the edit action only when [showEditAction]. */
    fun show(addressType: AddressType, title: String?, address: String?, showEditAction: Boolean) {
        this.addressType = addressType
        titleTextView.text = title
        addressTextView.text = address
        // The spot view needs a description; without one only the location action is offered.
        spotButton.visibility = if (address.isNullOrEmpty()) GONE else VISIBLE
        editButton.visibility = if (showEditAction) VISIBLE else GONE
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }
}
