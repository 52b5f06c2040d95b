/*
 * Binds the recycler_form_layout layout: a RelativeLayout root with a list, a title, a divider, an
 * image, an action button and a form text field. bind looks up six children by id, reuses the root
 * itself as contentLayout, and constructs the binding with the root passed twice. A child that is
 * not found stops bind with a NullPointerException that names its resource. inflate builds the
 * views detached, attaches them when asked, and then binds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleView;
import androidx.viewbinding.ViewBindings;

public final class RecyclerFormBinding {
    /**
     * The same object as contentLayout, because bind passes the cast root for both constructor
     * parameters.
     */
    @NonNull
    private final RelativeLayout root;

    public final RecyclerView recyclerView;
    public final BelsavelTitleView titleView;
    /**
     * Typed as plain View, so any view type under the divider_view id is accepted.
     */
    public final View dividerView;
    public final ImageView imageView;
    /**
     * Not found by id: bind stores the root view here, so contentLayout and getRoot return the
     * same object.
     */
    public final RelativeLayout contentLayout;
    public final BelsavelPrimaryButton actionButton;
    public final BelsavelFormTextField formField;

    private RecyclerFormBinding(
            @NonNull RelativeLayout root,
            RecyclerView recyclerView,
            BelsavelTitleView titleView,
            View dividerView,
            ImageView imageView,
            RelativeLayout contentLayout,
            BelsavelPrimaryButton actionButton,
            BelsavelFormTextField formField) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
        this.dividerView = dividerView;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.actionButton = actionButton;
        this.formField = formField;
    }

    @NonNull
    public static RecyclerFormBinding bind(@NonNull View view) {
        // La première vue requise absente est signalée par son identifiant.
        int id;
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.list_title_view;
            BelsavelTitleView titleView = (BelsavelTitleView) ViewBindings.findChildViewById(view, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.divider_view;
            View dividerView = ViewBindings.findChildViewById(view, id);
            if (dividerView == null) {
                break missingId;
            }
            id = R.id.image_view;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView == null) {
                break missingId;
            }
            // This cast comes between the image lookup and the button lookup. A root that is not a
            // RelativeLayout therefore throws ClassCastException only after the first four
            // children were found, and before the last two are checked.
            RelativeLayout contentLayout = (RelativeLayout) view; // racine
            id = R.id.action_button;
            BelsavelPrimaryButton actionButton = (BelsavelPrimaryButton) ViewBindings.findChildViewById(view, id);
            if (actionButton == null) {
                break missingId;
            }
            id = R.id.form_field;
            BelsavelFormTextField formField = (BelsavelFormTextField) ViewBindings.findChildViewById(view, id);
            if (formField == null) {
                break missingId;
            }

            return new RecyclerFormBinding(contentLayout,
                    recyclerView,
                    titleView,
                    dividerView,
                    imageView,
                    contentLayout,
                    actionButton,
                    formField);
        }
        // Only reached through a break. The message ends with the package:type/entry name of the
        // id that failed, for example one ending in id/form_field.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static RecyclerFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. parent must be non-null when attachToParent is true, because addView
        // is called on it.
        View view = inflater.inflate(R.layout.recycler_form_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
