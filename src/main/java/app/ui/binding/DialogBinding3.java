/*
 * Binds the eleven named children of a scrolling dialog layout to public fields so dialog code can
 * fill and wire them directly. inflate creates the tree under a ScrollView root and passes it to
 * bind. bind checks each required child in a fixed order, and the instance is built only when
 * every lookup succeeds. Buttons, body texts, titles and labels come in first and second pairs,
 * and the constructor stores its arguments unchanged.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelBodyView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelDialogButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelDialogTitleView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleView;

public final class DialogBinding3 {
	/**
	 * Returned by getRoot; it is the inflated view itself, not one found by id, so it is the node
	 * a caller attaches to a parent.
	 */
	private final ScrollView rootView;
	public final ImageView imageView;
	public final CardView cardView;
	/**
	 * button and secondButton share the BelsavelDialogButton type, and only the ids looked up in
	 * bind tell them apart, so swapping those two ids in bind swaps which field refers to which
	 * button.
	 */
	public final BelsavelDialogButton button;
	public final BelsavelDialogButton secondButton;
	public final BelsavelBodyView bodyView;
	public final BelsavelBodyView secondBodyView;
	public final BelsavelTitleView titleView;
	public final BelsavelTitleView secondTitleView;
	public final BelsavelLabelView labelView;
	public final BelsavelLabelView secondLabelView;
	public final BelsavelDialogTitleView dialogTitleView;

	private DialogBinding3(ScrollView rootView,
							 ImageView imageView,
							 CardView cardView,
							 BelsavelDialogButton button,
							 BelsavelDialogButton secondButton,
							 BelsavelBodyView bodyView,
							 BelsavelBodyView secondBodyView,
							 BelsavelTitleView titleView,
							 BelsavelTitleView secondTitleView,
							 BelsavelLabelView labelView,
							 BelsavelLabelView secondLabelView,
							 BelsavelDialogTitleView dialogTitleView) {
		this.rootView = rootView;
		this.imageView = imageView;
		this.cardView = cardView;
		this.button = button;
		this.secondButton = secondButton;
		this.bodyView = bodyView;
		this.secondBodyView = secondBodyView;
		this.titleView = titleView;
		this.secondTitleView = secondTitleView;
		this.labelView = labelView;
		this.secondLabelView = secondLabelView;
		this.dialogTitleView = dialogTitleView;
	}

	public static DialogBinding3 bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = 2131362045;
		// Each lookup searches the root's children. A null result skips every later lookup and
		// drops to the throw, which reports the id held at that moment; for example, if the card
		// view is absent, id is left at the second value and the message names that resource.
		ImageView imageView = ViewBindings.findChildViewById(view, id);
		if (imageView != null) {
			id = 2131362169;
			CardView cardView = ViewBindings.findChildViewById(view, id);
			if (cardView != null) {
				id = 2131362231;
				BelsavelDialogButton button = ViewBindings.findChildViewById(view, id);
				if (button != null) {
					id = 2131362378;
					BelsavelDialogButton secondButton = ViewBindings.findChildViewById(view, id);
					if (secondButton != null) {
						id = 2131362481;
						BelsavelBodyView bodyView = ViewBindings.findChildViewById(view, id);
						if (bodyView != null) {
							id = 2131362482;
							BelsavelBodyView secondBodyView = ViewBindings.findChildViewById(view, id);
							if (secondBodyView != null) {
								id = 2131362493;
								BelsavelTitleView titleView = ViewBindings.findChildViewById(view, id);
								if (titleView != null) {
									id = 2131363161;
									BelsavelTitleView secondTitleView = ViewBindings.findChildViewById(view, id);
									if (secondTitleView != null) {
										id = 2131363683;
										BelsavelLabelView labelView = ViewBindings.findChildViewById(view, id);
										if (labelView != null) {
											id = 2131363731;
											BelsavelLabelView secondLabelView = ViewBindings.findChildViewById(view, id);
											if (secondLabelView != null) {
												id = 2131363755;
												BelsavelDialogTitleView dialogTitleView =
														ViewBindings.findChildViewById(view, id);
												if (dialogTitleView != null) {
													// The root is cast to ScrollView only here, after
													// all eleven children are found, so a wrong root
													// type surfaces as a ClassCastException and never as
													// the missing-view message.
													return new DialogBinding3((ScrollView) view, imageView, cardView,
															button, secondButton, bodyView, secondBodyView, titleView,
															secondTitleView, labelView, secondLabelView,
															dialogTitleView);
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
		// getResourceName throws Resources.NotFoundException if the id has no resource entry, and
		// that exception would then replace the NullPointerException below.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}

	public static DialogBinding3 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// The parent is passed only so that layout params come from it. Attaching is left to the
		// branch below, which needs a non-null root when attachToRoot is true.
		View view = inflater.inflate(2131558504, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public ScrollView getRoot() {
		return this.rootView;
	}
}
