/*
 * Shows each address history entry as one row that reads origin, an arrow icon, then destination,
 * and reports a tapped row's entry to the listener given at construction. onBindViewHolder stores
 * the entry as the row's view tag, and AddressViewHolder's click handler reads it back from there,
 * so a tap reports the entry last bound to that row.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AddressHistoryItemBinding
import fr.belsavel.belsavel.R
import ride.model.InstantRideAddressHistoryBean

class AddressHistoryAdapter(
    private val context: Context,
    private val onInstantRideAddressItemClickListener: OnAddressClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: ArrayList<InstantRideAddressHistoryBean> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AddressViewHolder(
            AddressHistoryItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val favorite = items[position]
        if (holder is AddressViewHolder) {
            // onClick casts this tag back, so after recycling a tap still reports the entry
            // currently shown, not the one first bound to the holder.
            holder.binding.root.tag = favorite
            val spannableString = SpannableString(favorite.origin.name + " \u00A0 " + favorite.destination.name)
            val imageDrawable =
                ContextCompat.getDrawable(context, R.drawable.ic_arrow_right)

            if (imageDrawable != null) {
                val height = holder.binding.addressText.lineHeight
                // Square bounds of one line height make the arrow as tall as a line of the address
                // text.
                imageDrawable.setBounds(0, 0, height, height)
                // The arrow replaces the non-breaking space between origin and destination
                val startIndex = favorite.origin.name?.let { it.length + 1 } ?: 0
                // For an origin named "Home" (4 characters), the text is "Home", a space, the
                // no-break space, a space and then the destination, so startIndex is 5 and the
                // span covers only the no-break space.
                val endIndex = startIndex + 1
                spannableString.setSpan(ImageSpan(imageDrawable), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.binding.addressText.text = spannableString

            // Only the last row hides its separator; the else branch is needed because a recycled
            // holder keeps the visibility set for its previous position.
            if (position == items.size - 1) {
                holder.binding.separator.visibility = View.GONE
            } else {
                holder.binding.separator.visibility = View.VISIBLE
            }
        }
    }

    interface OnAddressClickListener {
        fun onAddressClick(address: InstantRideAddressHistoryBean)
    }

    /**
     * Inner so onClick can reach the adapter's listener; the click listener is attached once per
     * holder here instead of on every bind.
     */
    inner class AddressViewHolder(val binding: AddressHistoryItemBinding) : RecyclerView.ViewHolder(
        binding.root
    ), View.OnClickListener {
        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            val address = view.tag as InstantRideAddressHistoryBean
            onInstantRideAddressItemClickListener.onAddressClick(address)
        }
    }
}
