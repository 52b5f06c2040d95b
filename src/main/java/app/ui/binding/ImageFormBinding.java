/*
 * Gives typed access to the views of the fragment_photo_form layout: a ScrollView root with an
 * image, a primary button, a form text field, a RadioGroupCheckedOptional and a title view.
 * inflate creates the tree and passes its root to bind. bind finds the five children one after
 * another and constructs an instance only when every lookup succeeds. The first missing view ends
 * the chain and is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.RadioGroupCheckedOptional;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleView;
import androidx.viewbinding.ViewBindings;

/**
 * View Binding für {@code R.layout.fragment_photo_form}.
 *
 * <p>Formular mit Bild, Radio-Optionen und Texteingabe.
 */
public final class ImageFormBinding {

    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final ImageView image;
    @NonNull
    public final BelsavelPrimaryButton primaryButton;
    @NonNull
    public final BelsavelFormTextField formField;
    @NonNull
    public final RadioGroupCheckedOptional radioGroup;
    @NonNull
    public final BelsavelTitleView titleView;

    private ImageFormBinding(
        @NonNull ScrollView rootView,
        @NonNull ImageView image,
        @NonNull BelsavelPrimaryButton primaryButton,
        @NonNull BelsavelFormTextField formField,
        @NonNull RadioGroupCheckedOptional radioGroup,
        @NonNull BelsavelTitleView titleView
    ) {
        this.rootView = rootView;
        this.image = image;
        this.primaryButton = primaryButton;
        this.formField = formField;
        this.radioGroup = radioGroup;
        this.titleView = titleView;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageFormBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing false keeps the inflated root as the returned view, which bind needs. Passing
        // parent still lets that root take layout parameters from the parent.
        View root = inflater.inflate(R.layout.fragment_photo_form, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, since it is dereferenced
            // here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageFormBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Each lookup first records its ID in id, so the message after the block names
            // whichever view was missing; for example, with image and primaryButton found but
            // formField absent, it names formField.
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
            if (image != null) {
                id = R.id.primaryButton;
                BelsavelPrimaryButton primaryButton = ViewBindings.findChildViewById(rootView, R.id.primaryButton);
                if (primaryButton != null) {
                    id = R.id.formField;
                    BelsavelFormTextField formField = ViewBindings.findChildViewById(rootView, R.id.formField);
                    if (formField != null) {
                        id = R.id.radio_group;
                        // Filled from radio_group. A view there of another type throws
                        // ClassCastException, because the generic lookup result is cast to
                        // RadioGroupCheckedOptional.
                        RadioGroupCheckedOptional radioGroup = ViewBindings.findChildViewById(rootView, R.id.radio_group);
                        if (radioGroup != null) {
                            id = R.id.form_title_view;
                            BelsavelTitleView titleView = ViewBindings.findChildViewById(rootView, R.id.form_title_view);
                            if (titleView != null) {
                                return new ImageFormBinding(
                                    (ScrollView) rootView,
                                    image, primaryButton, formField, radioGroup, titleView
                                );
                            }
                        }
                    }
                }
            }
            // Reached when any lookup returns null; the labeled break leaves the block with id
            // unchanged since that lookup.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
