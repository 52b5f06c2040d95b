/*
 * Binds a RelativeLayout-rooted item layout that holds an image, a time form field, a label, two
 * medium titles and an image button. inflate creates the tree and calls bind. bind looks up the
 * six children by id in a fixed order, uses the root itself as the layout field, and builds the
 * binding through the private constructor. A child that is not found stops the sequence at that
 * point with a NullPointerException naming its resource, so every field of a returned binding is
 * set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTime;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleMediumView;

public final class RelativeTimeItemBinding {
    private final RelativeLayout rootView;

    public final ImageView imageView;

    /**
     * The same object as rootView. It is assigned from the root, not found by id.
     */
    public final RelativeLayout layout;

    public final BelsavelFormTime timeField;

    public final BelsavelLabelView labelView;

    public final BelsavelTitleMediumView titleMediumView;

    /**
     * Has the same class as titleMediumView. The two are told apart only by the id that bind uses
     * for each.
     */
    public final BelsavelTitleMediumView subtitleView;

    public final ImageButton imageButton;

    private RelativeTimeItemBinding(RelativeLayout rootView,
            ImageView imageView, RelativeLayout layout,
            BelsavelFormTime timeField, BelsavelLabelView labelView,
            BelsavelTitleMediumView titleMediumView,
            BelsavelTitleMediumView subtitleView, ImageButton imageButton) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.layout = layout;
        this.timeField = timeField;
        this.labelView = labelView;
        this.titleMediumView = titleMediumView;
        this.subtitleView = subtitleView;
        this.imageButton = imageButton;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static RelativeTimeItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that only the flag below decides attachment. parent must be
        // non-null when the flag is true.
        View root = inflater.inflate(2131558711, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RelativeTimeItemBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        // The lookups run in the order image, time field, label, title, subtitle, button. If, for
        // example, both the label and the button are missing, only the label's id is reported
        // because the search stops at the first break.
        missingId: {
            id = 2131362045;
            ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // This root cast comes after the image lookup and before the others, so a root of
            // another type raises ClassCastException as soon as the image has been found.
            RelativeLayout layout = (RelativeLayout) rootView;

            id = 2131362460;
            BelsavelFormTime timeField = (BelsavelFormTime) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (timeField == null) {
                break missingId;
            }

            id = 2131362463;
            BelsavelLabelView labelView = (BelsavelLabelView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            id = 2131362503;
            BelsavelTitleMediumView titleMediumView = (BelsavelTitleMediumView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleMediumView == null) {
                break missingId;
            }

            id = 2131363171;
            // Reported as missing only if the title before it was found, since the lookups stop at
            // the first break.
            BelsavelTitleMediumView subtitleView = (BelsavelTitleMediumView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = 2131363594;
            // An ImageButton is a kind of ImageView, but this cast requires the button class, so a
            // plain ImageView with this id throws ClassCastException.
            ImageButton imageButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }

            return new RelativeTimeItemBinding((RelativeLayout) rootView, imageView, layout,
                    timeField, labelView, titleMediumView, subtitleView, imageButton);
        }
        // Every break follows an assignment to id, so this always resolves the name of the child
        // that stopped binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
