/*
 * Binds the constraint_item layout: a ConstraintLayout root with two title/description pairs,
 * three dividers, three icons and a partner logo image. bind resolves the eleven children in a
 * fixed order and stops at the first one that is not found, throwing a NullPointerException that
 * carries that view's resource name. Only a complete set of children reaches the private
 * constructor. inflate creates the hierarchy detached, attaches it itself on request, and then
 * delegates to bind, so both entry points go through the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelDescriptionView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleView;
import androidx.viewbinding.ViewBindings;

public final class ConstraintItemBinding {
    /**
     * Returned by getRoot. Unlike the child fields, it is not looked up by id; it is the view
     * passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    public final BelsavelTitleView titleView;
    public final BelsavelLabelDescriptionView descriptionView;
    /**
     * The dividers are typed as plain View, so bind needs no cast for them, and any view type
     * under their ids is accepted. A null result is the only way these lookups can fail.
     */
    public final View firstDivider;
    public final View secondDivider;
    public final BelsavelTitleView secondTitleView;
    public final BelsavelLabelDescriptionView secondDescriptionView;
    /**
     * Bound from the divider_view id, not from an id named after the third divider. Renaming
     * either the field or the layout id means updating the lookup in bind as well.
     */
    public final View thirdDivider;
    public final ImageView iconView;
    public final ImageView secondIconView;
    public final ImageView thirdIconView;
    public final ImageView logoPartnerImageView;

    private ConstraintItemBinding(@NonNull ConstraintLayout root,
            BelsavelTitleView titleView,
            BelsavelLabelDescriptionView descriptionView,
            View firstDivider,
            View secondDivider,
            BelsavelTitleView secondTitleView,
            BelsavelLabelDescriptionView secondDescriptionView,
            View thirdDivider,
            ImageView iconView,
            ImageView secondIconView,
            ImageView thirdIconView,
            ImageView logoPartnerImageView) {
        this.root = root;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.secondTitleView = secondTitleView;
        this.secondDescriptionView = secondDescriptionView;
        this.thirdDivider = thirdDivider;
        this.iconView = iconView;
        this.secondIconView = secondIconView;
        this.thirdIconView = thirdIconView;
        this.logoPartnerImageView = logoPartnerImageView;
    }

    @NonNull
    public static ConstraintItemBinding bind(@NonNull View view) {
        // La première vue requise absente est signalée par son identifiant.
        int id;
        // The lookup order is title, description, the two dividers, the second title and
        // description, divider_view, then the three icons and the logo. When several children are
        // missing, the earliest one in this order is the one named in the exception.
        missingId: {
            id = R.id.first_title_view;
            BelsavelTitleView titleView = (BelsavelTitleView) ViewBindings.findChildViewById(view, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.first_description_view;
            BelsavelLabelDescriptionView descriptionView = (BelsavelLabelDescriptionView) ViewBindings.findChildViewById(view, id);
            if (descriptionView == null) {
                break missingId;
            }
            id = R.id.first_divider;
            View firstDivider = ViewBindings.findChildViewById(view, id);
            if (firstDivider == null) {
                break missingId;
            }
            id = R.id.second_divider;
            View secondDivider = ViewBindings.findChildViewById(view, id);
            if (secondDivider == null) {
                break missingId;
            }
            id = R.id.second_title_view;
            BelsavelTitleView secondTitleView = (BelsavelTitleView) ViewBindings.findChildViewById(view, id);
            if (secondTitleView == null) {
                break missingId;
            }
            id = R.id.second_description_view;
            BelsavelLabelDescriptionView secondDescriptionView = (BelsavelLabelDescriptionView) ViewBindings.findChildViewById(view, id);
            if (secondDescriptionView == null) {
                break missingId;
            }
            // The divider_view id is also looked up in RecyclerFormBinding. Each lookup only
            // searches under the view passed to its own bind, so the shared id does not mix the
            // two layouts.
            id = R.id.divider_view;
            View thirdDivider = ViewBindings.findChildViewById(view, id);
            if (thirdDivider == null) {
                break missingId;
            }
            id = R.id.icon_view;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (iconView == null) {
                break missingId;
            }
            id = R.id.second_icon_view;
            ImageView secondIconView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (secondIconView == null) {
                break missingId;
            }
            id = R.id.third_icon_view;
            ImageView thirdIconView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (thirdIconView == null) {
                break missingId;
            }
            id = R.id.logo_partner_image_view;
            ImageView logoPartnerImageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (logoPartnerImageView == null) {
                break missingId;
            }

            // The root is cast only after all eleven children are found. A missing child is
            // therefore reported before a wrong root type would be.
            return new ConstraintItemBinding((ConstraintLayout) view,
                    titleView,
                    descriptionView,
                    firstDivider,
                    secondDivider,
                    secondTitleView,
                    secondDescriptionView,
                    thirdDivider,
                    iconView,
                    secondIconView,
                    thirdIconView,
                    logoPartnerImageView);
        }
        // Only reached through a break. The message ends with the package:type/entry name of the
        // id that failed, for example one ending in id/logo_partner_image_view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ConstraintItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation. If attachToParent is true,
        // parent must be non-null, because addView is called on it directly.
        View view = inflater.inflate(R.layout.constraint_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
