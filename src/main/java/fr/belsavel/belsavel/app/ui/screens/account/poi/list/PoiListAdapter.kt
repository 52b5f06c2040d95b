/*
 * Shows the user's POIs in a RecyclerView followed by one trailing empty-state row, so the list
 * always has at least one item. setPois replaces the backing list without notifying, so the caller
 * must trigger a refresh afterwards. Each POI row stores its bean in the root view's tag during
 * binding, and the click handler reads it back from there to pass to the listener. Icons are
 * chosen from the bean's kind.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.poi.PoiUserBean
import app.poi.PoiUserBean.PlaceKind
import app.ui.binding.CardLabelBinding
import fr.belsavel.belsavel.R

class PoiListAdapter(private val onPoiItemClickListener: OnPoiItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned in onCreateViewHolder, so it is only readable after the first holder has been
     * created.
     */
    private lateinit var context: Context
    private val pois: ArrayList<PoiUserBean>

    companion object {
        // These values are only compared with each other in getItemViewType and
        // onCreateViewHolder.
        const val POI_TYPE: Int = 3
        const val POI_EMPTY_TYPE: Int = 6
    }

    interface OnPoiItemClickListener {
        fun onPoiItemClick(poi: PoiUserBean?)
    }

    init {
        pois = ArrayList()
    }

    inner class PoiViewHolder(val itemBinding: CardLabelBinding) : RecyclerView.ViewHolder(itemBinding.root), View.OnClickListener {
        init {
            itemBinding.root.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // The tag is written in bindPoiViewHolder, so the cast depends on this holder having
            // been bound.
            val poi = view.tag as PoiUserBean
            onPoiItemClickListener.onPoiItemClick(poi)
        }
    }

    inner class EmptyPoiViewHolder(v: View) : RecyclerView.ViewHolder(v)

    fun setPois(poiList: ArrayList<PoiUserBean>) {
        /**
         * The entries are copied into the adapter's own list, so later changes to the caller's
         * list do not show up until setPois is called again.
         */
        this.pois.clear()
        this.pois.addAll(poiList)
    }

    // One extra row at the end for the empty view
    override fun getItemCount(): Int = pois.size + 1

    /**
     * With two POIs the count is 3: positions 0 and 1 are POI rows and position 2 is the empty
     * row.
     */
    override fun getItemViewType(position: Int): Int = if (position == pois.size) {
        POI_EMPTY_TYPE
    } else {
        POI_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val viewHolder = when (viewType) {
            POI_EMPTY_TYPE -> {
                val view: View = LayoutInflater.from(context).inflate(R.layout.view_empty, parent, false)
                EmptyPoiViewHolder(view)
            }
            POI_TYPE -> {
                val binding = CardLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PoiViewHolder(binding)
            }
            else -> throw RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly")
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The empty row has no data, so only POI holders are bound.
        if (holder is PoiViewHolder) {
            bindPoiViewHolder(holder, position)
        }
    }

    private fun bindPoiViewHolder(holder: PoiViewHolder, position: Int){
        if (pois.size > 0) {
            val poi: PoiUserBean = pois[position]
            holder.itemBinding.root.tag = poi
            // A null kind matches none of these, so no icon is set for it.
            if (PlaceKind.home == poi.kind) {
                holder.itemBinding.iconImage.setImageResource(R.drawable.placeholder_home)
            } else if (PlaceKind.work == poi.kind) {
                holder.itemBinding.iconImage.setImageResource(R.drawable.placeholder_work)
            } else if (PlaceKind.other == poi.kind) {
                holder.itemBinding.iconImage.setImageResource(R.drawable.placeholder_pin)
            }
            holder.itemBinding.mediumLabel.text = poi.name
            holder.itemBinding.descriptionView.text = poi.description
        }
    }
}
