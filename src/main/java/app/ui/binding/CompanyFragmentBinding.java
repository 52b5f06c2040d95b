/*
 * Gives typed access to the twenty-six views of the company screen, found once when the binding is
 * made. The layout holds both the empty state and the company details. bind requires both groups
 * to exist, and nothing here chooses which one shows. inflate creates the tree and passes it to
 * bind. bind walks the children in field order and calls the private constructor only after all
 * twenty-six are found. A missing child ends the walk with a NullPointerException naming its id,
 * so every field of a returned binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.company_fragment}: the user's partner company: the empty state with its add button, or the company's logo, names, address, contact and photo, its validation state, benefit tags, real-cost and carpool switches, members, website and delete buttons.
 */
public final class CompanyFragmentBinding {
	/**
	 * Top view of the layout; bind casts to FrameLayout, so the layout's root element must be one.
	 */
	private final FrameLayout rootView;
	/**
	 * Required by bind together with companyLayout, so both groups must stay in the layout even
	 * though only one describes the current state.
	 */
	public final LinearLayout emptyLayout;
	public final MaterialButton addCompanyButton;
	public final LinearLayout companyLayout;
	public final ImageView companyLogo;
	/**
	 * Typed as plain View, so any view class with this id passes the lookup.
	 */
	public final View divider;
	public final TextView companySubtitle;
	public final TextView companyName;
	public final TextView companyAddress;
	public final TextView contactName;
	public final ImageView companyPhoto;
	public final LinearLayout validationLayout;
	public final ImageView validationIcon;
	public final TextView validationText;
	public final TextView validationEmailText;
	public final LinearLayout emailAlertLayout;
	public final TextView emailAlertText;
	public final MaterialButton validateEmailButton;
	public final LinearLayout companyTagsLayout;
	/**
	 * This is the androidx GridLayout, not the platform one; if the layout used the platform
	 * class, the generic lookup would return it and the assignment in bind would throw
	 * ClassCastException.
	 */
	public final GridLayout companyTagsGrid;
	public final LinearLayout companyIkvLayout;
	/**
	 * Found like every other view; no listener or checked state is set by the binding, so both
	 * switches start as the layout defines them.
	 */
	public final MaterialSwitch companyIkvSwitch;
	public final MaterialSwitch companyCarpoolSwitch;
	public final LinearLayout usersLayout;
	public final MaterialButton usersButton;
	public final MaterialButton websiteButton;
	public final MaterialButton deleteButton;

	/**
	 * Private and positional; neighbouring parameters share types (several TextView, LinearLayout
	 * and MaterialButton runs), so swapping two compiles silently, and only the argument order in
	 * bind keeps each field on its intended view.
	 */
	private CompanyFragmentBinding(FrameLayout rootView, LinearLayout emptyLayout, MaterialButton addCompanyButton, LinearLayout companyLayout, ImageView companyLogo, View divider, TextView companySubtitle, TextView companyName, TextView companyAddress, TextView contactName, ImageView companyPhoto, LinearLayout validationLayout, ImageView validationIcon, TextView validationText, TextView validationEmailText, LinearLayout emailAlertLayout, TextView emailAlertText, MaterialButton validateEmailButton, LinearLayout companyTagsLayout, GridLayout companyTagsGrid, LinearLayout companyIkvLayout, MaterialSwitch companyIkvSwitch, MaterialSwitch companyCarpoolSwitch, LinearLayout usersLayout, MaterialButton usersButton, MaterialButton websiteButton, MaterialButton deleteButton) {
		this.rootView = rootView;
		this.emptyLayout = emptyLayout;
		this.addCompanyButton = addCompanyButton;
		this.companyLayout = companyLayout;
		this.companyLogo = companyLogo;
		this.divider = divider;
		this.companySubtitle = companySubtitle;
		this.companyName = companyName;
		this.companyAddress = companyAddress;
		this.contactName = contactName;
		this.companyPhoto = companyPhoto;
		this.validationLayout = validationLayout;
		this.validationIcon = validationIcon;
		this.validationText = validationText;
		this.validationEmailText = validationEmailText;
		this.emailAlertLayout = emailAlertLayout;
		this.emailAlertText = emailAlertText;
		this.validateEmailButton = validateEmailButton;
		this.companyTagsLayout = companyTagsLayout;
		this.companyTagsGrid = companyTagsGrid;
		this.companyIkvLayout = companyIkvLayout;
		this.companyIkvSwitch = companyIkvSwitch;
		this.companyCarpoolSwitch = companyCarpoolSwitch;
		this.usersLayout = usersLayout;
		this.usersButton = usersButton;
		this.websiteButton = websiteButton;
		this.deleteButton = deleteButton;
	}

	/**
	 * Returns the same FrameLayout for the life of the binding; the binding holds no other state.
	 */
	public FrameLayout getRoot() {
		return rootView;
	}

	public static CompanyFragmentBinding inflate(LayoutInflater inflater) {
		// A null parent gives the root default layout parameters, and false means no attaching.
		return inflate(inflater, null, false);
	}

	public static CompanyFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The inflater is told not to attach; attaching happens below only when asked, and then
		// parent must be non-null.
		View root = inflater.inflate(R.layout.company_fragment, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static CompanyFragmentBinding bind(View rootView) {
		// Reassigned before each lookup so that after a failed check it still names the view just
		// searched for.
		int id;
		// Lookups run in the same order as the fields; that order decides which id is reported
		// when several views are missing.
		id = R.id.empty_layout_company_fragment;
		LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
		if (emptyLayout != null) {
			id = R.id.add_company_button_company_fragment;
			MaterialButton addCompanyButton = ViewBindings.findChildViewById(rootView, id);
			if (addCompanyButton != null) {
				id = R.id.company_layout_company_fragment;
				LinearLayout companyLayout = ViewBindings.findChildViewById(rootView, id);
				if (companyLayout != null) {
					id = R.id.company_logo_company_fragment;
					ImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
					if (companyLogo != null) {
						id = R.id.divider_company_fragment;
						// Any view class matches here, since the variable is typed as View.
						View divider = ViewBindings.findChildViewById(rootView, id);
						if (divider != null) {
							id = R.id.company_subtitle_company_fragment;
							TextView companySubtitle = ViewBindings.findChildViewById(rootView, id);
							if (companySubtitle != null) {
								id = R.id.company_name_company_fragment;
								TextView companyName = ViewBindings.findChildViewById(rootView, id);
								if (companyName != null) {
									id = R.id.company_address_company_fragment;
									TextView companyAddress = ViewBindings.findChildViewById(rootView, id);
									if (companyAddress != null) {
										id = R.id.contact_name_company_fragment;
										TextView contactName = ViewBindings.findChildViewById(rootView, id);
										if (contactName != null) {
											id = R.id.company_photo_company_fragment;
											ImageView companyPhoto = ViewBindings.findChildViewById(rootView, id);
											if (companyPhoto != null) {
												id = R.id.validation_layout_company_fragment;
												LinearLayout validationLayout = ViewBindings.findChildViewById(rootView, id);
												if (validationLayout != null) {
													id = R.id.validation_icon_company_fragment;
													ImageView validationIcon = ViewBindings.findChildViewById(rootView, id);
													if (validationIcon != null) {
														id = R.id.validation_text_company_fragment;
														TextView validationText = ViewBindings.findChildViewById(rootView, id);
														if (validationText != null) {
															id = R.id.validation_email_text_company_fragment;
															TextView validationEmailText = ViewBindings.findChildViewById(rootView, id);
															if (validationEmailText != null) {
																id = R.id.email_alert_layout_company_fragment;
																LinearLayout emailAlertLayout = ViewBindings.findChildViewById(rootView, id);
																if (emailAlertLayout != null) {
																	id = R.id.email_alert_text_company_fragment;
																	TextView emailAlertText = ViewBindings.findChildViewById(rootView, id);
																	if (emailAlertText != null) {
																		id = R.id.validate_email_button_company_fragment;
																		MaterialButton validateEmailButton = ViewBindings.findChildViewById(rootView, id);
																		if (validateEmailButton != null) {
																			id = R.id.company_tags_layout_company_fragment;
																			LinearLayout companyTagsLayout = ViewBindings.findChildViewById(rootView, id);
																			if (companyTagsLayout != null) {
																				id = R.id.company_tags_grid_company_fragment;
																				// The generic lookup returns whatever view has this
																				// id; the assignment to the androidx GridLayout is
																				// where a class mismatch would throw.
																				GridLayout companyTagsGrid = ViewBindings.findChildViewById(rootView, id);
																				if (companyTagsGrid != null) {
																					id = R.id.company_ikv_layout_company_fragment;
																					LinearLayout companyIkvLayout = ViewBindings.findChildViewById(rootView, id);
																					if (companyIkvLayout != null) {
																						id = R.id.company_ikv_switch_company_fragment;
																						MaterialSwitch companyIkvSwitch = ViewBindings.findChildViewById(rootView, id);
																						if (companyIkvSwitch != null) {
																							id = R.id.company_carpool_switch_company_fragment;
																							MaterialSwitch companyCarpoolSwitch = ViewBindings.findChildViewById(rootView, id);
																							if (companyCarpoolSwitch != null) {
																								id = R.id.users_layout_company_fragment;
																								LinearLayout usersLayout = ViewBindings.findChildViewById(rootView, id);
																								if (usersLayout != null) {
																									id = R.id.users_button_company_fragment;
																									MaterialButton usersButton = ViewBindings.findChildViewById(rootView, id);
																									if (usersButton != null) {
																										id = R.id.website_button_company_fragment;
																										MaterialButton websiteButton = ViewBindings.findChildViewById(rootView, id);
																										if (websiteButton != null) {
																											id = R.id.delete_button_company_fragment;
																											MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
																											if (deleteButton != null) {
																												// The root cast runs only after all twenty-six
																												// children are found, so a root that is not a
																												// FrameLayout fails with ClassCastException rather
																												// than the exception below.
																												return new CompanyFragmentBinding((FrameLayout) rootView, emptyLayout, addCompanyButton, companyLayout, companyLogo, divider, companySubtitle, companyName, companyAddress, contactName, companyPhoto, validationLayout, validationIcon, validationText, validationEmailText, emailAlertLayout, emailAlertText, validateEmailButton, companyTagsLayout, companyTagsGrid, companyIkvLayout, companyIkvSwitch, companyCarpoolSwitch, usersLayout, usersButton, websiteButton, deleteButton);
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
								}
							}
						}
					}
				}
			}
		}
		// Example: if every view through validationText is found but validationEmailText is not,
		// id was last set to validation_email_text_company_fragment, the remaining lookups never
		// run, and getResourceName turns that id into its package:type/entry name for the message.
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
