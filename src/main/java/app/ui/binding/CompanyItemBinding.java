package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.company_item}: one benefit tag of a partner company: its label (with the benefit's icon above it) in a rounded box.
 */
public final class CompanyItemBinding {
	private final FrameLayout rootView;
	public final LinearLayout tagLayout;
	public final TextView tagText;

	private CompanyItemBinding(FrameLayout rootView, LinearLayout tagLayout, TextView tagText) {
		this.rootView = rootView;
		this.tagLayout = tagLayout;
		this.tagText = tagText;
	}

	public FrameLayout getRoot() {
		return rootView;
	}

	public static CompanyItemBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static CompanyItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.company_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static CompanyItemBinding bind(View rootView) {
		int id;
		id = R.id.tag_layout_company_item;
		LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
		if (tagLayout != null) {
			id = R.id.tag_text_company_item;
			TextView tagText = ViewBindings.findChildViewById(rootView, id);
			if (tagText != null) {
				return new CompanyItemBinding((FrameLayout) rootView, tagLayout, tagText);
			}
		}
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
