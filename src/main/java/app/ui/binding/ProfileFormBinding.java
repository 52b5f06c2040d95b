/*
 * Binds a ScrollView-rooted profile form with a form text field, two circular image views, a large
 * title, an image, a label, a star rating view, a submit button and a RelativeLayout container.
 * bind looks up the nine children by ID in a fixed order and constructs the binding once all are
 * found. The first missing one stops binding with an exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.belsavel.belsavel.app.ui.views.StarsView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleLargeView;

import androidx.viewbinding.ViewBindings;

public final class ProfileFormBinding {

    @NonNull private final ScrollView rootView;

    @NonNull public final BelsavelFormTextField formField;

    /**
     * avatar and secondaryAvatar share the CircleImageView type; they are told apart only by the
     * ID each was looked up with.
     */
    @NonNull public final CircleImageView avatar;

    @NonNull public final BelsavelTitleLargeView title;

    @NonNull public final CircleImageView secondaryAvatar;

    @NonNull public final ImageView image;

    @NonNull public final BelsavelLabelView label;

    @NonNull public final StarsView ratingStars;

    @NonNull public final BelsavelPrimaryButton submitButton;

    /**
     * A child RelativeLayout found by ID, distinct from the root, which is a ScrollView.
     */
    @NonNull public final RelativeLayout container;

    /**
     * Parameter order matches the lookup order in bind; several neighbouring parameters share a
     * type, so a reordering would still compile.
     */
    private ProfileFormBinding(@NonNull ScrollView rootView,
            @NonNull BelsavelFormTextField formField, @NonNull CircleImageView avatar,
            @NonNull BelsavelTitleLargeView title, @NonNull CircleImageView secondaryAvatar,
            @NonNull ImageView image, @NonNull BelsavelLabelView label,
            @NonNull StarsView ratingStars, @NonNull BelsavelPrimaryButton submitButton,
            @NonNull RelativeLayout container) {
        this.rootView = rootView;
        this.formField = formField;
        this.avatar = avatar;
        this.title = title;
        this.secondaryAvatar = secondaryAvatar;
        this.image = image;
        this.label = label;
        this.ratingStars = ratingStars;
        this.submitButton = submitButton;
        this.container = container;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters; attachment, when requested, follows by hand and
        // needs parent to be non-null.
        View root = inflater.inflate(2131558588, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileFormBinding bind(@NonNull View rootView) {
        int id;
        // Each of the nine lookups sets id first, so when one returns null the block exits with id
        // naming that view.
        missingId: {
            id = 2131362353;
            BelsavelFormTextField formField = (BelsavelFormTextField) ViewBindings.findChildViewById(rootView, id);
            if (formField == null) {
                break missingId;
            }

            id = 2131362367;
            CircleImageView avatar = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = 2131363083;
            BelsavelTitleLargeView title = (BelsavelTitleLargeView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = 2131363260;
            CircleImageView secondaryAvatar = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondaryAvatar == null) {
                break missingId;
            }

            id = 2131363377;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // The label and the star view that follows are cast to different custom types. If the
            // layout declares another class under either ID, the cast throws ClassCastException.
            id = 2131363381;
            BelsavelLabelView label = (BelsavelLabelView) ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = 2131363382;
            StarsView ratingStars = (StarsView) ViewBindings.findChildViewById(rootView, id);
            if (ratingStars == null) {
                break missingId;
            }

            id = 2131363518;
            BelsavelPrimaryButton submitButton = (BelsavelPrimaryButton) ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = 2131363839;
            RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // Built only after all nine views were found; the root must be a ScrollView for the
            // cast.
            return new ProfileFormBinding((ScrollView) rootView, formField, avatar, title,
                    secondaryAvatar, image, label, ratingStars, submitButton, container);
        }
        // The error path is reached only by a break; getResourceName turns the failing id into a
        // readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
