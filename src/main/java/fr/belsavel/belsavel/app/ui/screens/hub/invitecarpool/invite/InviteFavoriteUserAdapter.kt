package fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite

import analytics.ImageManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.date.AnalyticsSession
import app.date.DimensionUtils
import app.list.ListItem
import app.list.PlaceholderItem
import app.ui.binding.ItemPlaceholderBinding
import app.ui.binding.ItemUserBinding
import app.user.PublicUser
import fr.belsavel.belsavel.R

/**
 * InviteFavoriteUserAdapter
 *
 */
class InviteFavoriteUserAdapter(private val onInviteFavoriteUserItemClickListener: OnUserClickListener,
								private val imageManager: ImageManager,
								private val recordSessionUtils: AnalyticsSession) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	
	/**
	 * Captured in onCreateViewHolder and used by bind, which always runs after a holder is
	 * created.
	 */
	private lateinit var context: Context
	/**
	 * Null means no row is selected. Otherwise it is an index into items.
	 */
	private var selectedPosition: Int? = null
	/**
	 * When false, rows draw as unselected and clicks are ignored, but selectedPosition is kept.
	 */
	var isSelectionEnabled = true
	private val items = ArrayList<ListItem>()
	
	/**
	 * Gets the number of items in the data set held by the adapter.
	 *
	 * @return The total number of items within the data set.
	 */
	override fun getItemCount(): Int {
		return items.size
	}
	
	/**
	 * inheritDoc
	 */
	override fun getItemViewType(position: Int): Int {
		return items[position].getViewType()
	}
	
	/**
	 * Replaces any current items with four placeholder rows. No notify is sent here, so the caller
	 * must refresh the list.
	 */
	fun showPlaceholders() {
		items.clear()
		
		repeat(4) {
			items.add(PlaceholderItem())
		}
	}
	
	fun setSelectedPosition(position: Int) {
		selectedPosition = position
	}
	
	/**
	 * No notify is sent here, and selectedPosition is not reset, so it keeps pointing at the same
	 * index in the new list.
	 */
	fun setUsers(usersList: List<PublicUser>) {
		items.clear()
		items.addAll(usersList)
	}
	
	/**
	 * Called by RecyclerView to display the data at the specified position. This method should
	 * update the contents of the [ViewHolder.itemView] to reflect the item at the given
	 * position.
	 *
	 * Note that unlike [android.widget.ListView], RecyclerView will not call this method
	 * again if the position of the item changes in the data set unless the item itself is
	 * invalidated or the new position cannot be determined. For this reason, you should only
	 * use the `position` parameter while acquiring the related data item inside
	 * this method and should not keep a copy of it. If you need the position of an item later
	 * on (e.g. in a click listener), use [ViewHolder.getBindingAdapterPosition] which
	 * will have the updated adapter position.
	 *
	 * Partial bind vs full bind:
	 *
	 * The payloads parameter is a merge list from [.notifyItemChanged] or
	 * [.notifyItemRangeChanged].  If the payloads list is not empty,
	 * the ViewHolder is currently bound to old data and Adapter may run an efficient partial
	 * update using the payload info.  If the payload is empty,  Adapter must run a full bind.
	 * Adapter should not assume that the payload passed in notify methods will be received by
	 * onBindViewHolder().  For example when the view is not attached to the screen, the
	 * payload in notifyItemChange() will be simply dropped.
	 *
	 * @param holder The ViewHolder which should be updated to represent the contents of the
	 * item at the given position in the data set.
	 * @param position The position of the item within the adapter's data set.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Placeholder holders have nothing to bind.
		when (holder) {
			is UserViewHolder -> holder.bind(position)
		}
	}
	
	/**
	 * Called when RecyclerView needs a new [ViewHolder] of the given type to represent
	 * an item.
	 *
	 * This new ViewHolder should be constructed with a new View that can represent the items
	 * of the given type. You can either create a new View manually or inflate it from an XML
	 * layout file.
	 *
	 *
	 * The new ViewHolder will be used to display items of the adapter using
	 * [.onBindViewHolder]. Since it will be re-used to display
	 * different items in the data set, it is a good idea to cache references to sub views of
	 * the View to avoid unnecessary [View.findViewById] calls.
	 *
	 * @param parent The ViewGroup into which the new View will be added after it is bound to
	 * an adapter position.
	 * @param viewType The view type of the new View.
	 *
	 * @return A new ViewHolder that holds a View of the given view type.
	 * @see .getItemViewType
	 * @see .onBindViewHolder
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		this.context = parent.context
		
		// These codes must match what each ListItem's getViewType returns. Any other value throws.
		return when (viewType) {
			// user item
			30 -> {
				UserViewHolder(ItemUserBinding.inflate(LayoutInflater.from(parent.context), parent, false))
			}
			// placeholder item
			47 -> {
				PlaceholderViewHolder(ItemPlaceholderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
			}
			else -> {
				throw RuntimeException("there is no type that matches the type $viewType + make sure your using types correctly")
			}
		}
	}
	
	interface OnUserClickListener {
		fun onUserSelected(user: PublicUser?)
	}
	
	inner class UserViewHolder(private val binding: ItemUserBinding) : RecyclerView.ViewHolder(
		binding.root) {
		fun bind(position: Int) {
			recordSessionUtils.occludeSensitiveView(binding.nameTextView)
			
			// The cast relies on the user view type only ever being reported by PublicUser items.
			val user = items[position] as PublicUser
			// The tag lets code holding only the view reach the bound user.
			binding.root.tag = user
			
			binding.nameTextView.text = user.displayName
			
			imageManager.loadProfilePicture(user.pictureUrl,
				binding.pictureImageView,
				user.gender)
			
			val companyName = user.companyPictureUrl
			if (companyName.isNullOrEmpty()) {
				// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
				// shift.
				binding.companyImageView.visibility = View.INVISIBLE
			} else {
				binding.companyImageView.visibility = View.VISIBLE
				imageManager.loadWithLoadingPlaceholder(companyName, binding.companyImageView)
			}
			
			// Unselected rows get a 1dp slim border, and the selected row gets a 2dp
			// primary-colour border with a primary-colour name.
			if (selectedPosition == null || selectedPosition != position || !isSelectionEnabled) {
				binding.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.text_prominent))
				binding.root.setStrokeColor(ContextCompat.getColor(context, R.color.border_slim))
				binding.root.strokeWidth = DimensionUtils.dpToPx(context, 1)
			} else {
				binding.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.color_primary))
				binding.root.setStrokeColor(ContextCompat.getColor(context, R.color.color_primary))
				binding.root.strokeWidth = DimensionUtils.dpToPx(context, 2)
			}
			
			binding.root.setOnClickListener {
				// The position is captured at bind time, not read when the click happens.
				onItemClick(position, user)
			}
		}
		
		private fun onItemClick(position: Int, user: PublicUser) {
			
			// A click toggles selection. Clicking the selected row clears it and reports null,
			// while clicking another row moves the selection there.
			if (isSelectionEnabled) {
				val current = selectedPosition
				if (current != null) {
					// Redraws the previously selected row so it loses its highlight.
					notifyItemChanged(current)
				}
				
				if (current == null || current != position) {
					selectedPosition = position
					notifyItemChanged(position)
					onInviteFavoriteUserItemClickListener.onUserSelected(user)
				} else {
					selectedPosition = null
					notifyItemChanged(position)
					onInviteFavoriteUserItemClickListener.onUserSelected(null)
				}
			}
		}
	}
	
	/**
	 * PlaceholderViewHolder
	 *
	 * @param binding The data binding
	 */
	inner class PlaceholderViewHolder(private val binding: ItemPlaceholderBinding) : RecyclerView.ViewHolder(
		binding.root)
}
