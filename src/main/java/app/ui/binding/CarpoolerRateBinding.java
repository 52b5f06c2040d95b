/*
 * Binds the carpooler rating layout, but unlike the other bindings the lookups run inside the
 * constructor. Each field is filled by find in declaration order, and find throws on the first
 * view not found, so construction never completes with a missing view. bind only casts the root
 * and constructs, and inflate always ends in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelSecondaryButton;

import androidx.viewbinding.ViewBindings;

/**
 * Binding of the carpooler rating screens (carpooler_rate): the carpooler's picture and the
 * question, the stars, the comment and the submit and skip buttons.
 */
public final class CarpoolerRateBinding {
   private final ScrollView rootView;
   public final ImageView pictureImageView;
   public final TextView titleTextView;
   public final RatingBar ratingBar;
   public final EditText commentEditText;
   public final BelsavelPrimaryButton submitButton;
   public final BelsavelSecondaryButton skipButton;

   /**
    * Lookups run in field order: picture, title, rating bar, comment, submit, skip. The first
    * missing one aborts construction and is the one named in the exception.
    */
   private CarpoolerRateBinding(ScrollView rootView) {
      this.rootView = rootView;
      this.pictureImageView = find(rootView, R.id.carpooler_rate_picture_image_view);
      this.titleTextView = find(rootView, R.id.carpooler_rate_title_text_view);
      this.ratingBar = find(rootView, R.id.carpooler_rate_rating_bar);
      this.commentEditText = find(rootView, R.id.carpooler_rate_comment_edit_text);
      this.submitButton = find(rootView, R.id.carpooler_rate_submit_button);
      this.skipButton = find(rootView, R.id.carpooler_rate_skip_button);
   }

   @SuppressWarnings("unchecked")
   private static <T extends View> T find(View view, int id) {
      T found = (T) ViewBindings.findChildViewById(view, id);
      if (found == null) {
         // Builds the same message as the other bindings: the fixed prefix followed by the
         // resource name of the missing id.
         throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      }
      return found;
   }

   public static CarpoolerRateBinding bind(View view) {
      // The cast runs before any lookup, so a root that is not a ScrollView fails with
      // ClassCastException even when every child is present.
      return new CarpoolerRateBinding((ScrollView) view);
   }

   public static CarpoolerRateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The parent only supplies layout parameters; attaching is done below when attachToParent is
      // true, which then needs a non-null parent.
      View view = inflater.inflate(R.layout.carpooler_rate, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }
      return bind(view);
   }

   public ScrollView getRoot() {
      return this.rootView;
   }
}
