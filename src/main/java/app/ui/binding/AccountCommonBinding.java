/*
 * Ties the views of the account page layout to typed fields: inflate builds the layout and hands
 * its root to bind, which looks up each required child by id and builds the holder only when all
 * five are found. Callers read the views through the public fields and the root through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import fr.belsavel.belsavel.R;

/**
 * Binding of {@code R.layout.account_common}: the common account page: the user's picture, name, membership date and contact details.
 */
public final class AccountCommonBinding {
	private final ScrollView rootView;
	public final ImageView avatarImage;
	public final TextView nameText;
	public final TextView memberSinceText;
	public final TextView emailText;
	public final TextView phoneText;

	private AccountCommonBinding(ScrollView rootView, ImageView avatarImage, TextView nameText, TextView memberSinceText, TextView emailText, TextView phoneText) {
		this.rootView = rootView;
		this.avatarImage = avatarImage;
		this.nameText = nameText;
		this.memberSinceText = memberSinceText;
		this.emailText = emailText;
		this.phoneText = phoneText;
	}

	public ScrollView getRoot() {
		return rootView;
	}

	public static AccountCommonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The layout is inflated without attaching so that bind gets the layout's own root; it is
		// added to the parent afterwards only when attachToParent is true, and that case needs a
		// non-null parent.
		View root = inflater.inflate(R.layout.account_common, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static AccountCommonBinding bind(View rootView) {
		// id always holds the id looked up last, so after a failed lookup it names the missing
		// view for the exception below.
		int id;
		id = R.id.account_common_avatar;
		ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
		if (avatarImage != null) {
			id = R.id.account_common_name;
			TextView nameText = ViewBindings.findChildViewById(rootView, id);
			if (nameText != null) {
				id = R.id.account_common_member_since;
				TextView memberSinceText = ViewBindings.findChildViewById(rootView, id);
				if (memberSinceText != null) {
					id = R.id.account_common_email;
					TextView emailText = ViewBindings.findChildViewById(rootView, id);
					if (emailText != null) {
						id = R.id.account_common_phone;
						TextView phoneText = ViewBindings.findChildViewById(rootView, id);
						if (phoneText != null) {
							// The cast expects the bound root to be a ScrollView; any other root
							// type throws ClassCastException here.
							return new AccountCommonBinding((ScrollView) rootView, avatarImage, nameText, memberSinceText, emailText, phoneText);
						}
					}
				}
			}
		}
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
