/*
 * Binds the label_item layout: a LinearLayout root with a label view and a small description view.
 * bind requires both children and checks the label first. If either is absent, it throws a
 * NullPointerException with that child's resource name. inflate builds the row detached, attaches
 * it on request, and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelDescriptionSmallView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelView;
import androidx.viewbinding.ViewBindings;

public final class LabelPairBinding {
    @NonNull
    private final LinearLayout root;

    public final BelsavelLabelView labelView;
    public final BelsavelLabelDescriptionSmallView descriptionView;

    private LabelPairBinding(@NonNull LinearLayout root,
            BelsavelLabelView labelView,
            BelsavelLabelDescriptionSmallView descriptionView) {
        this.root = root;
        this.labelView = labelView;
        this.descriptionView = descriptionView;
    }

    @NonNull
    public static LabelPairBinding bind(@NonNull View view) {
        // La première vue requise absente est signalée par son identifiant.
        int id;
        // If both children are missing, only item_label_view is reported, because the first failed
        // lookup ends the block.
        missingId: {
            id = R.id.item_label_view;
            BelsavelLabelView labelView = (BelsavelLabelView) ViewBindings.findChildViewById(view, id);
            if (labelView == null) {
                break missingId;
            }
            id = R.id.item_description_view;
            BelsavelLabelDescriptionSmallView descriptionView = (BelsavelLabelDescriptionSmallView) ViewBindings.findChildViewById(view, id);
            if (descriptionView == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after both lookups have succeeded.
            return new LabelPairBinding((LinearLayout) view, labelView, descriptionView);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static LabelPairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. When attachToParent is true, parent must be non-null for the addView
        // call.
        View v = inflater.inflate(R.layout.label_item, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
