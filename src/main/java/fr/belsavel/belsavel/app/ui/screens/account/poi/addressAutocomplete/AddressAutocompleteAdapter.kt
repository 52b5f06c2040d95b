/*
 * Shows a list of POI beans as RecyclerView rows and passes taps on POI rows to the listener.
 * setItems stores the list with a PoiHistoryBean at each end and triggers a full rebind.
 * getItemViewType asks each bean for its view type, and onCreateViewHolder maps that type to one
 * of three holders. onBindViewHolder fills header and POI holders from the bean at that position.
 * A POI row's bean is stored in its root view's tag during binding, and the click handler reads it
 * back from there.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.belsavel.belsavel.R
import address.Address.AddressType
import app.poi.ChooseOnMapBean
import app.poi.PoiBasicBean
import app.poi.PoiBean
import app.poi.PoiCategoryBean as PoiHeaderBean
import app.poi.PoiHistoryBean
import app.poi.PoiPlainBean
import app.poi.PoiSearchResultBean
import app.poi.PoiUserBean
import app.ui.binding.LinearStubBinding
import app.ui.binding.RelativeLabelImageBinding
import app.ui.binding.RelativeLabelMediumBinding

/**
 * Lists POI rows for address autocomplete. Each bean's viewType picks the row layout.
 */
class AddressAutocompleteAdapter(
        private val context: Context,
        private val listener: OnAddressItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Current rows, replaced as a whole by setItems. The list starts empty, so nothing shows until
     * setItems is called.
     */
    private var items: List<PoiBean> = listOf()

    /**
     * View-type codes that the beans report; onCreateViewHolder accepts only these three values.
     */
    companion object {
        private const val VIEW_TYPE_PLACEHOLDER = 38
        private const val VIEW_TYPE_HEADER = 27
        private const val VIEW_TYPE_POI = 49

    }


    /**
     * Receives the bean of the tapped POI row; header and placeholder rows have no click handler.
     */
    interface OnAddressItemClickListener {
        fun onAddressItemClick(poi: PoiBean)
    }

    /**
     * Accepts any PoiBean subtype and copies the results into a new List<PoiBean>. With three
     * results the adapter holds five rows: a history bean, the three results, then another history
     * bean.
     */
    fun <T : PoiBean> setItems(result: List<T>) {

        val mutableResults = mutableListOf<PoiBean>()
        mutableResults.add(PoiHistoryBean())
        mutableResults.addAll(result)
        mutableResults.add(PoiHistoryBean())
        items = mutableResults
        // Rebinds every row, since no per-item change is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * viewType must match one of the VIEW_TYPE constants, or onCreateViewHolder throws.
     */
    override fun getItemViewType(position: Int): Int {
        return try {
            items[position].getViewType()
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Fallback type when the position cannot be read
            6
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PoiHeaderViewHolder -> {
                // The cast assumes a header holder is only created for header beans; any other
                // bean here throws ClassCastException.
                val headerBean = items[position] as PoiHeaderBean

                // PICKUP and DROPOFF each get their own section title; any other kind uses the
                // general title.
                val string = when (headerBean.kind) {
                    AddressType.PICKUP -> context.getString(R.string.placesSectionPickups)
                    AddressType.DROPOFF -> context.getString(R.string.placesSectionDropoffs)
                    else -> context.getString(R.string.placesSectionTitle)
                }
                holder.binding.labelMediumView.text = string
            }
            is PoiViewHolder -> {

                val poi = items[position]
                // Stored so onClick can find the bean for this row; a recycled holder gets its new
                // bean here.
                holder.binding.root.tag = poi


                // Kotlin runs only the first matching branch, so a bean fitting several of these
                // types is drawn by the earliest one; a bean matching none changes neither view.
                when (poi) {
                    is PoiSearchResultBean -> {
                        // Search results show no icon, which also clears any drawable left from a
                        // recycled row.
                        holder.binding.imageView.setImageDrawable(null)
                        holder.binding.labelView.text = poi.description
                    }

                    is PoiUserBean -> {
                        holder.binding.labelView.text = poi.name
                        val icon = when (poi.kind) {
                            PoiUserBean.PlaceKind.home -> R.drawable.ic_poi_home
                            PoiUserBean.PlaceKind.work -> R.drawable.ic_map_suitcase_marker
                            else -> R.drawable.ic_poi_heart
                        }
                        holder.binding.imageView.setImageResource(icon)
                    }
                    is PoiBasicBean -> {
                        holder.binding.imageView.setImageResource(R.drawable.ic_map_anywhere_marker)
                        holder.binding.labelView.text = context.getString(R.string.search_type_anywhere)
                    }
                    is ChooseOnMapBean -> {
                        holder.binding.imageView.setImageResource(R.drawable.ic_map_mark)
                        holder.binding.labelView.text = context.getString(R.string.search_type_map)
                    }
                    is PoiPlainBean -> {
                        holder.binding.imageView.setImageResource(R.drawable.ic_map_marker)
                        holder.binding.labelView.text = poi.description
                    }
                }
            }
        }
    }

    /**
     * Any type outside the three constants throws, so every bean shown must report one of them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_PLACEHOLDER -> {
                PlaceholderViewHolder(LinearStubBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            VIEW_TYPE_HEADER -> {
                PoiHeaderViewHolder(RelativeLabelMediumBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            VIEW_TYPE_POI -> {
                PoiViewHolder(RelativeLabelImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            else -> {
                throw RuntimeException("there is no type that matches the type " +
                        "$viewType + make sure your using types correctly")
            }
        }
    }

    /**
     * Shows a section title and has no click handler.
     */
    private inner class PoiHeaderViewHolder(
            val binding: RelativeLabelMediumBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Clickable row with an icon and a label for one POI.
     */
    private inner class PoiViewHolder(
            val binding: RelativeLabelImageBinding
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            // Set once when the holder is created. The bean is looked up at click time, so
            // rebinding to another bean needs no new listener.
            binding.root.setOnClickListener(this@PoiViewHolder)
        }

        override fun onClick(v: View) {
            // Reads the bean that onBindViewHolder stored in the tag.
            val poiBean = v.tag as PoiBean
            listener.onAddressItemClick(poiBean)
        }
    }

    /**
     * Binds nothing; onBindViewHolder has no branch for it, so its stub layout shows exactly as
     * inflated.
     */
    private inner class PlaceholderViewHolder(binding: LinearStubBinding) : RecyclerView.ViewHolder(binding.root)
}
