package hub

import adapters.HubItemListener
import adapters.HubTileListener
import analytics.AnalyticsManager
import analytics.ImageManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.date.AnalyticsSession
import app.date.DateUtils
import app.date.LanguageUtils
import app.common.EmptyDayItem
import app.invite.MatchInvite
import app.list.ListItem
import app.remoteconfig.CacheStore
import app.remoteconfig.SettingsStore
import app.ride.RideBean
import app.schedule.DateHeaderItem
import fr.belsavel.belsavel.R
import hubitems.EmptyStateBean
import hubitems.InfoBean
import hubitems.InfoFavoriteTrackBean
import hubitems.InfoFeasibleInPublicTransportBean
import hubitems.MatchLoadMoreBean
import hubitems.MatchNotEmptyInviteBean
import match.MatchBean
import java.util.Date

/**
 * The hub list: rides, their matches and invitations, and the information tiles, one row each.
 * [items] is the view model's list itself, so a diff computed on it applies here unchanged.
 */
class HubAdapter(
    private val context: Context,
    private val dateUtils: DateUtils,
    private val languageUtils: LanguageUtils,
    private val imageManager: ImageManager,
    val items: ArrayList<ListItem>,
    private val fragmentManager: FragmentManager,
    private val itemListener: HubItemListener,
    private val tileListener: HubTileListener,
    private val analytics: AnalyticsManager?,
    private val analyticsSession: AnalyticsSession?,
    private val settingsStore: SettingsStore,
    private val cacheStore: CacheStore
) : RecyclerView.Adapter<HubAdapter.RowHolder>() {

    /** Unanswered matches by day; keys are end-of-day dates. */
    private var unrepliedMatchesCount: HashMap<Date, Int>? = null
    private var filters: HashMap<String, Boolean> = hashMapOf()
    private var selectedDate: Date? = null

    fun setUnrepliedMatchesCount(unrepliedMatchesCount: HashMap<Date, Int>?) {
        this.unrepliedMatchesCount = unrepliedMatchesCount
    }

    fun setFilters(filters: HashMap<String, Boolean>) {
        this.filters = filters
    }

    fun setSelectedDate(selectedDate: Date) {
        this.selectedDate = selectedDate
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].getViewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.hub_item_row, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.reset()
        when (val item = items[position]) {
            is DateHeaderItem -> holder.title.text = dateUtils.formatDayOfWeekAndDay(item.date)
            is EmptyDayItem -> holder.subtitle.setText(R.string.hub_day_without_ride)
            is RideBean -> bindRide(holder, item)
            is MatchBean -> bindMatch(holder, item)
            is MatchInvite -> {
                holder.title.text = item.name ?: item.phone
                holder.subtitle.text = context.getString(R.string.hub_invite_pending, item.name ?: item.phone)
                holder.itemView.setOnClickListener { itemListener.onMatchInviteClick(item) }
            }
            is InfoBean -> {
                holder.title.text = item.title
                holder.subtitle.text = item.message
                holder.itemView.setOnClickListener { tileListener.onInfoTileClick(item) }
                if (item.isClosable) {
                    holder.action.visibility = View.VISIBLE
                    holder.action.setText(R.string.hub_tile_close)
                    holder.action.setOnClickListener { tileListener.onInfoTileClose(item) }
                }
            }
            is EmptyStateBean -> {
                // The empty day shows which day is selected; a tap starts a ride on it.
                holder.title.text = dateUtils.formatDayOfWeekAndDay(selectedDate)
                holder.subtitle.setText(item.message)
                holder.itemView.setOnClickListener {
                    tileListener.onInfoTileClick(InfoBean("info_no_rides", null, null, isClosable = false))
                }
            }
            is InfoFavoriteTrackBean -> holder.subtitle.text = item.message
            is InfoFeasibleInPublicTransportBean -> holder.subtitle.text = item.message
            is MatchNotEmptyInviteBean -> {
                holder.title.setText(R.string.hub_invite_more_carpoolers)
                holder.itemView.setOnClickListener { itemListener.onInviteCarpoolClick(item.ride, "hub_not_empty_invite") }
            }
            is MatchLoadMoreBean -> {
                holder.title.text = if (item.isExpanded) {
                    context.getString(R.string.hub_show_less_matches)
                } else {
                    context.getString(R.string.hub_show_more_matches, item.matchCount)
                }
                holder.itemView.setOnClickListener { itemListener.onMatchLoadMoreItemClick(item) }
            }
        }
    }

    private fun bindRide(holder: RowHolder, ride: RideBean) {
        holder.title.text = "${dateUtils.formatTime(ride.expectedDepartureTime)} " +
                "${ride.originPoi?.name ?: ""} → ${ride.destinationPoi?.name ?: ""}"
        val count = ride.date?.let { unrepliedMatchesCount?.get(dateUtils.endOfDay(it)) } ?: 0
        if (count > 0) {
            holder.subtitle.text = context.getString(R.string.hub_unreplied_matches, count)
        }
        holder.itemView.setOnClickListener { itemListener.onRideEditClick(ride) }
        holder.action.visibility = View.VISIBLE
        holder.action.setText(R.string.hub_ride_delete)
        holder.action.setOnClickListener { itemListener.onRideDeleteClick(ride) }
    }

    /**
     * When some filter is on, a match whose state is not among the enabled filters is dimmed.
     */
    private fun bindMatch(holder: RowHolder, match: MatchBean) {
        holder.title.text = dateUtils.formatTime(match.expectedPickupTime)
        holder.subtitle.text = match.state?.name
        val enabled = filters.filterValues { it }.keys
        holder.itemView.alpha = if (enabled.isEmpty() || match.state?.name in enabled) 1f else 0.4f
        holder.itemView.setOnClickListener { itemListener.onMatchClick(match) }
    }

    /** One row of the hub list; a ride row also keeps the dialog opened to edit its ride. */
    class RowHolder(itemView: View) : MatchRepository(itemView) {
        val title: TextView = itemView.findViewById(R.id.hub_item_title)
        val subtitle: TextView = itemView.findViewById(R.id.hub_item_subtitle)
        val action: TextView = itemView.findViewById(R.id.hub_item_action)

        fun reset() {
            title.text = null
            subtitle.text = null
            action.visibility = View.GONE
            action.setOnClickListener(null)
            itemView.setOnClickListener(null)
            itemView.alpha = 1f
        }
    }
}
