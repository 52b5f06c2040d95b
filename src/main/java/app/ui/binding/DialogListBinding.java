/*
 * Binds a dialog layout made of a title, a RecyclerView list and one action button, all under a
 * LinearLayout root. inflate creates the tree, and bind checks the three children in order,
 * throwing on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelDialogButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelDialogTitleView;

public final class DialogListBinding {
	private final LinearLayout rootView;
	public final BelsavelDialogButton actionButton;
	public final RecyclerView recyclerView;
	public final BelsavelDialogTitleView titleView;

	private DialogListBinding(LinearLayout rootView,
							 BelsavelDialogButton actionButton,
							 RecyclerView recyclerView,
							 BelsavelDialogTitleView titleView) {
		this.rootView = rootView;
		this.actionButton = actionButton;
		this.recyclerView = recyclerView;
		this.titleView = titleView;
	}

	public static DialogListBinding bind(View view) {
		// Id of the view being looked up, named in the exception if it is missing
		int id = 2131362378;
		// If the button is missing, the throw reports the first id; if the list is missing, it
		// reports the second. The title is checked only when both earlier lookups succeed.
		BelsavelDialogButton actionButton = ViewBindings.findChildViewById(view, id);
		if (actionButton != null) {
			id = 2131363418;
			RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
			if (recyclerView != null) {
				id = 2131363751;
				BelsavelDialogTitleView titleView = ViewBindings.findChildViewById(view, id);
				if (titleView != null) {
					return new DialogListBinding((LinearLayout) view, actionButton, recyclerView, titleView);
				}
			}
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
	
	public static DialogListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// Inflated detached, with root used only as a source of layout params; attaching, when
		// asked, is done afterwards by addView.
		View view = inflater.inflate(2131558503, root, false);
		if (attachToRoot) {
			root.addView(view);
		}
		return bind(view);
	}

	public LinearLayout getRoot() {
		return this.rootView;
	}
}
