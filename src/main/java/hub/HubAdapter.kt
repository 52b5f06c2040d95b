package hub

import adapters.HubItemListener
import adapters.HubTileListener
import analytics.AnalyticsManager
import analytics.ImageManager
import android.app.AlertDialog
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
import fr.belsavel.belsavel.app.ui.views.MatchTileFrenchDriverBonus
import hubitems.EmptyStateBean
import hubitems.InfoBean
import hubitems.InfoFavoriteTrackBean
import hubitems.InfoFeasibleInPublicTransportBean
import hubitems.MatchLoadMoreBean
import hubitems.MatchNotEmptyInviteBean
import match.MatchBean
import java.util.Date

/**
 * The hub list: rides, their matches and invitations, and the information tiles, one row each
 * (the French driver bonus tile is its own view). [items] is the view model's list itself, so a
 * diff computed on it applies here unchanged.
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
) : RecyclerView.Adapter<MatchRepository>() {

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

    override fun getItemViewType(position: Int): Int =
        items[position].let { if (it is InfoBean && it.key == InfoBean.FRENCH_DRIVER_BONUS) BONUS_TILE else it.getViewType() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchRepository =
        if (viewType == BONUS_TILE) MatchRepository(MatchTileFrenchDriverBonus(parent.context).apply {
            setDesc(context.getString(R.string.hub_tile_french_driver_bonus))
            setOnClickListener { tileListener.onFrenchDriverBonusClick() }
        }) else RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.hub_item_row, parent, false))

    override fun onBindViewHolder(holder: MatchRepository, position: Int) {
        if (holder !is RowHolder) return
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
                holder.title.text = item.title ?: TILE_TITLES[item.key]?.let(context::getString)
                holder.subtitle.text = item.message
                holder.itemView.setOnClickListener {
                    when (item.key) {
                        InfoBean.APP_UPDATE -> tileListener.onAppUpdateClick()
                        InfoBean.COMPANY -> tileListener.onCompanyClick(item.companyInfo)
                        else -> tileListener.onInfoTileClick(item)
                    }
                }
                // The company tile's action opens the company's website.
                item.companyInfo?.partner?.url?.let { url ->
                    holder.action.visibility = View.VISIBLE
                    holder.action.setText(R.string.hub_tile_website)
                    holder.action.setOnClickListener { tileListener.onLinkClick(url) }
                }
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
        val role = ride.role?.let { context.getString(ROLE_NAMES.getValue(it)) }.orEmpty()
        holder.subtitle.text = if (count > 0) "$role · ${context.getString(R.string.hub_unreplied_matches, count)}" else role
        // The role is changed in place, through a dialog that the screen closes if the change fails.
        holder.subtitle.setOnClickListener {
            val roles = ROLE_NAMES.keys.toList()
            holder.dialog = AlertDialog.Builder(context).setItems(roles.map { context.getString(ROLE_NAMES.getValue(it)) }.toTypedArray()) { _, which ->
                ride.role = roles[which]
                itemListener.onRideUpdateRequested(ride, holder)
            }.show()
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
            subtitle.setOnClickListener(null)
            subtitle.isClickable = false
            itemView.setOnClickListener(null)
            itemView.alpha = 1f
        }
    }

    companion object {
        /** The view type of the French driver bonus tile, drawn by its own view. */
        private const val BONUS_TILE = -1

        private val TILE_TITLES = mapOf("info_pause" to R.string.hub_tile_pause, InfoBean.APP_UPDATE to R.string.hub_tile_app_update)

        private val ROLE_NAMES = linkedMapOf(RideBean.Role.driver to R.string.hub_ride_edit_role_picker_item1,
            RideBean.Role.passenger to R.string.hub_ride_edit_role_picker_item2,
            RideBean.Role.driver_or_passenger to R.string.hub_ride_edit_role_picker_item3)
    }
}
