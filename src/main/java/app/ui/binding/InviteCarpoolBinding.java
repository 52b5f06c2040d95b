/*
 * Wraps the invitation screen where a carpooler is chosen. It holds a header with origin,
 * destination and date, a favorites list with an empty-state text, a contact section with an
 * invite button and a selected-contact row, and a bottom bar with a confirm button. inflate turns
 * the layout resource into a tree and passes its root to bind, which resolves nineteen descendant
 * views in a fixed order before building the object. The object holds only references; nothing
 * here changes their visibility or content.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/**
 * Holds the screen that picks the carpooler to invite. Each view is found once and is never null.
 */
public final class InviteCarpoolBinding {
	private final LinearLayout rootView;
	public final LinearLayout header;
	public final LinearLayout instantRideInfo;
	public final LinearLayout carpoolInfo;
	public final TextView originText;
	public final TextView destinationText;
	public final LinearLayout dateRow;
	public final TextView dateText;
	public final LinearLayout favoritesSection;
	public final RecyclerView favoritesRecyclerView;
	public final TextView emptyText;
	public final LinearLayout contactSection;
	public final Button inviteButton;
	public final LinearLayout selectedContactLayout;
	public final ImageView contactSelectedImageView;
	public final TextView contactNameText;
	public final TextView contactDetailText;
	public final ImageButton selectedContactMenu;
	public final LinearLayout bottomBar;
	public final Button confirmButton;

	private InviteCarpoolBinding(LinearLayout rootView,
			LinearLayout header,
			LinearLayout instantRideInfo,
			LinearLayout carpoolInfo,
			TextView originText,
			TextView destinationText,
			LinearLayout dateRow,
			TextView dateText,
			LinearLayout favoritesSection,
			RecyclerView favoritesRecyclerView,
			TextView emptyText,
			LinearLayout contactSection,
			Button inviteButton,
			LinearLayout selectedContactLayout,
			ImageView contactSelectedImageView,
			TextView contactNameText,
			TextView contactDetailText,
			ImageButton selectedContactMenu,
			LinearLayout bottomBar,
			Button confirmButton) {
		this.rootView = rootView;
		this.header = header;
		this.instantRideInfo = instantRideInfo;
		this.carpoolInfo = carpoolInfo;
		this.originText = originText;
		this.destinationText = destinationText;
		this.dateRow = dateRow;
		this.dateText = dateText;
		this.favoritesSection = favoritesSection;
		this.favoritesRecyclerView = favoritesRecyclerView;
		this.emptyText = emptyText;
		this.contactSection = contactSection;
		this.inviteButton = inviteButton;
		this.selectedContactLayout = selectedContactLayout;
		this.contactSelectedImageView = contactSelectedImageView;
		this.contactNameText = contactNameText;
		this.contactDetailText = contactDetailText;
		this.selectedContactMenu = selectedContactMenu;
		this.bottomBar = bottomBar;
		this.confirmButton = confirmButton;
	}

	/**
	 * Nineteen nested checks, one per view. Each assigns id before its lookup, so on a null,
	 * control falls through every closing brace to the throw with that id. A missing dateText, for
	 * instance, ends the chain at the seventh level; the message names date_text and none of the
	 * later views are looked up.
	 */
	public static InviteCarpoolBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = R.id.header;
		LinearLayout header = ViewBindings.findChildViewById(view, id);
		if (header != null) {
			// instantRideInfo and carpoolInfo are both looked up unconditionally, so the layout
			// must declare both blocks for bind to succeed.
			id = R.id.instant_ride_info;
			LinearLayout instantRideInfo = ViewBindings.findChildViewById(view, id);
			if (instantRideInfo != null) {
				id = R.id.carpool_info;
				LinearLayout carpoolInfo = ViewBindings.findChildViewById(view, id);
				if (carpoolInfo != null) {
					id = R.id.origin_text;
					TextView originText = ViewBindings.findChildViewById(view, id);
					if (originText != null) {
						id = R.id.destination_text;
						TextView destinationText = ViewBindings.findChildViewById(view, id);
						if (destinationText != null) {
							id = R.id.date_row;
							LinearLayout dateRow = ViewBindings.findChildViewById(view, id);
							if (dateRow != null) {
								id = R.id.date_text;
								TextView dateText = ViewBindings.findChildViewById(view, id);
								if (dateText != null) {
									id = R.id.favorites_section;
									LinearLayout favoritesSection = ViewBindings.findChildViewById(view, id);
									if (favoritesSection != null) {
										// The recycler view is only located here; this class sets
										// no adapter or layout manager on it.
										id = R.id.favorites_recycler_view;
										RecyclerView favoritesRecyclerView = ViewBindings.findChildViewById(view, id);
										if (favoritesRecyclerView != null) {
											id = R.id.empty_text;
											TextView emptyText = ViewBindings.findChildViewById(view, id);
											if (emptyText != null) {
												id = R.id.contact_section;
												LinearLayout contactSection = ViewBindings.findChildViewById(view, id);
												if (contactSection != null) {
													id = R.id.invite_button;
													Button inviteButton = ViewBindings.findChildViewById(view, id);
													if (inviteButton != null) {
														// The selected-contact row and its picture, name,
														// detail and menu views are required like the rest,
														// so the layout must always include them whatever
														// the caller later shows.
														id = R.id.selected_contact_layout;
														LinearLayout selectedContactLayout = ViewBindings.findChildViewById(view, id);
														if (selectedContactLayout != null) {
															id = R.id.contact_selected_image_view;
															ImageView contactSelectedImageView = ViewBindings.findChildViewById(view, id);
															if (contactSelectedImageView != null) {
																id = R.id.contact_name_text;
																TextView contactNameText = ViewBindings.findChildViewById(view, id);
																if (contactNameText != null) {
																	id = R.id.contact_detail_text;
																	TextView contactDetailText = ViewBindings.findChildViewById(view, id);
																	if (contactDetailText != null) {
																		id = R.id.selected_contact_menu;
																		ImageButton selectedContactMenu = ViewBindings.findChildViewById(view, id);
																		if (selectedContactMenu != null) {
																			id = R.id.bottom_bar;
																			LinearLayout bottomBar = ViewBindings.findChildViewById(view, id);
																			if (bottomBar != null) {
																				id = R.id.confirm_button;
																				Button confirmButton = ViewBindings.findChildViewById(view, id);
																				if (confirmButton != null) {
																					// All nineteen views were found. Only now is the
																					// root cast to LinearLayout, so a different root
																					// type fails with ClassCastException after every
																					// lookup has run.
																					return new InviteCarpoolBinding((LinearLayout) view, header, instantRideInfo, carpoolInfo, originText, destinationText, dateRow, dateText, favoritesSection, favoritesRecyclerView, emptyText, contactSection, inviteButton, selectedContactLayout, contactSelectedImageView, contactNameText, contactDetailText, selectedContactMenu, bottomBar, confirmButton);
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached from whichever level returned null; getResourceName turns the stored id into its
		// resource name for the message.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	public static InviteCarpoolBinding inflate(LayoutInflater inflater) {
		// Inflates with no parent, so the root gets no layout parameters from a container and
		// stays unattached.
		return inflate(inflater, null, false);
	}

	public static InviteCarpoolBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// The parent only supplies layout parameters here. Attaching through inflate would make it
		// return the parent, and bind would then search the wrong tree.
		View view = inflater.inflate(R.layout.invite_carpool, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public LinearLayout getRoot() {
		return this.rootView;
	}
}
