/*
 * Wraps the match detail layout. bind casts the root to LinearLayout and hands the same view to
 * the constructor, which resolves fifteen descendant views one after another through the find
 * helper. Unlike bindings that track an id and throw at the end, find throws on the spot, so
 * construction aborts at the first missing view and no partly filled object is returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelSecondaryButton;

import androidx.viewbinding.ViewBindings;

/**
 * Binding of the match detail screens (match_detail): the map, the other user's header with the
 * match status, two info blocks, the not-available reason and the two action buttons.
 */
public final class MatchDetailBinding {
   private final LinearLayout rootView;
   public final MapView mapView;
   public final ImageView pictureImageView;
   public final TextView nameTextView;
   public final ImageView statusIconImageView;
   public final TextView statusTextView;
   public final ImageView companyImageView;
   public final LinearLayout primaryInfoLayout;
   public final TextView primaryInfoTextView;
   public final LinearLayout secondaryInfoLayout;
   public final TextView secondaryInfoTextView;
   public final LinearLayout notAvailableLayout;
   public final TextView notAvailableReasonTextView;
   public final LinearLayout bottomActionsLayout;
   public final BelsavelPrimaryButton primaryActionButton;
   public final BelsavelSecondaryButton secondaryActionButton;

   /**
    * rootView and view are the same object, passed in from bind; the second parameter is the
    * search root. Assignments run top to bottom, so a missing status text is reported only if the
    * map, picture, name and status icon were all found.
    */
   private MatchDetailBinding(LinearLayout rootView, View view) {
      this.rootView = rootView;
      this.mapView = find(view, R.id.match_map_view);
      this.pictureImageView = find(view, R.id.match_picture_image_view);
      this.nameTextView = find(view, R.id.match_name_text_view);
      this.statusIconImageView = find(view, R.id.match_status_icon_image_view);
      this.statusTextView = find(view, R.id.match_status_text_view);
      this.companyImageView = find(view, R.id.match_company_image_view);
      this.primaryInfoLayout = find(view, R.id.match_primary_info_layout);
      this.primaryInfoTextView = find(view, R.id.match_primary_info_text_view);
      this.secondaryInfoLayout = find(view, R.id.match_secondary_info_layout);
      this.secondaryInfoTextView = find(view, R.id.match_secondary_info_text_view);
      this.notAvailableLayout = find(view, R.id.match_not_available_layout);
      this.notAvailableReasonTextView = find(view, R.id.match_not_available_reason_text_view);
      this.bottomActionsLayout = find(view, R.id.match_bottom_actions_layout);
      this.primaryActionButton = find(view, R.id.match_primary_action_button);
      this.secondaryActionButton = find(view, R.id.match_secondary_action_button);
   }

   /**
    * T is inferred from the field being assigned, so the cast inside is unchecked and erased. A
    * view of the wrong type fails with ClassCastException at the assignment in the constructor,
    * not here.
    */
   @SuppressWarnings("unchecked")
   private static <T extends View> T find(View view, int id) {
      T found = (T) ViewBindings.findChildViewById(view, id);
      // Throws immediately with the id's resource name, in the same message format as the other
      // bindings.
      if (found == null) {
         throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      }
      return found;
   }

   /**
    * The cast runs before any lookup, so a root that is not a LinearLayout fails before its
    * children are searched, the reverse of the order in the other bindings.
    */
   public static MatchDetailBinding bind(View view) {
      return new MatchDetailBinding((LinearLayout) view, view);
   }

   public static MatchDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // With false, inflate returns the layout's own root for bind rather than the parent.
      View view = inflater.inflate(R.layout.match_detail, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }
      return bind(view);
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }
}
