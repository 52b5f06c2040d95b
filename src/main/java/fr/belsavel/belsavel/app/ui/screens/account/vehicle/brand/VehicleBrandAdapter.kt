/*
 * Feeds a RecyclerView with SelectionResult rows that a text filter can narrow. The owner fills
 * allItems, and the filter copies matching entries into filteredItems. filteredItems is the only
 * list that the rows and the item count read. Row clicks go to the listener given at construction.
 */
package fr.belsavel.belsavel.app.ui.screens.account.vehicle.brand

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import beans.SelectionResult
import app.ui.binding.ItemVehicleBrandBinding
import utils.StringNormalizer

class VehicleBrandAdapter(private var onVehicleItemClickListener: OnItemClickListener)
    :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    Filterable {

    private var context: Context? = null
    private lateinit var vehicleBrandFilter: VehicleBrandFilter

    /**
     * Rows shown on screen; this stays empty until the first filter pass publishes results, so
     * filling allItems alone displays nothing.
     */
    private val filteredItems: ArrayList<SelectionResult> = ArrayList()
    /**
     * Source list that the owner fills before filtering; the filter reads it but never modifies
     * it.
     */
    val allItems: ArrayList<SelectionResult> = ArrayList()

    /**
     * Creates the filter once and returns the same instance on later calls.
     */
    override fun getFilter(): Filter {
        if (!::vehicleBrandFilter.isInitialized) {
            vehicleBrandFilter = VehicleBrandFilter()
        }
        return vehicleBrandFilter
    }

    private inner class VehicleBrandFilter : Filter() {
        override fun convertResultToString(resultValue: Any?): CharSequence? {
            return (resultValue as SelectionResult).name
        }

        /**
         * Runs off the main thread, as Filter does. A null or empty constraint returns all of
         * allItems. Otherwise a name is kept when its normalized form contains the normalized
         * constraint, so "ren" keeps every name whose normalized form includes normalized "ren".
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            val filterResults = FilterResults()
            if (constraint == null || constraint.length == 0) {
                filterResults.values = allItems
                filterResults.count = allItems.size
            } else {
                val suggestions = ArrayList<SelectionResult>()
                for (element in allItems) {
                    if (StringNormalizer.normalize(element.name).contains(StringNormalizer.normalize(constraint.toString()))) {
                        suggestions.add(element)
                    }
                }
                filterResults.values = suggestions
                filterResults.count = suggestions.size
            }
            return filterResults
        }

        /**
         * Runs on the main thread; clearing first makes each result replace the previous one
         * instead of appending to it.
         */
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            filteredItems.clear()
            filteredItems.addAll(results.values as ArrayList<SelectionResult>)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val binding: ItemVehicleBrandBinding = ItemVehicleBrandBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return VehicleBrandViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as VehicleBrandViewHolder, position)
    }

    private fun bindItem(holder: VehicleBrandViewHolder, position: Int) {
        val item: SelectionResult = filteredItems[position]
        // The tag carries the bound item, so a click reports what the row shows now, even after
        // filtering has shifted positions.
        holder.binding.root.tag = item
        holder.binding.label.text = item.name
    }

    override fun getItemCount(): Int {
        return filteredItems.size
    }

    interface OnItemClickListener {
        fun onItemClick(vehicleBrandModelBean: SelectionResult)
    }

    inner class VehicleBrandViewHolder(itemBinding: ItemVehicleBrandBinding) :
        RecyclerView.ViewHolder(itemBinding.root), View.OnClickListener {

        val binding: ItemVehicleBrandBinding = itemBinding

        init {
            itemBinding.root.setOnClickListener(this)
        }

        /**
         * Reads the tag set in bindItem rather than the adapter position.
         */
        override fun onClick(view: View) {
            val item: SelectionResult = view.tag as SelectionResult
            onVehicleItemClickListener.onItemClick(item)
        }
    }
}
