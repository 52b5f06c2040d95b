/*
 * Holds typed references into an inflated card layout: the root card, an extra-large label, a
 * circular image, a linear container and a description label. bind resolves four children by id
 * before building the binding and throws on the first one absent; inflate creates the tree and
 * delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelDescriptionLargeSelected;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelExtraLargeView;

import androidx.viewbinding.ViewBindings;

public final class ProfileCardBinding {
   private final CardView rootView;
   public final CardView cardView;
   public final BelsavelLabelExtraLargeView labelView;
   /**
    * CircleImageView comes from a separate library; the cast in bind requires the layout to
    * declare that class or a subclass of it under this id.
    */
   public final CircleImageView imageView;
   public final LinearLayout linearLayout;
   public final BelsavelLabelDescriptionLargeSelected labelDescriptionView;

   private ProfileCardBinding(CardView rootView, CardView cardView, BelsavelLabelExtraLargeView labelView, CircleImageView imageView, LinearLayout linearLayout, BelsavelLabelDescriptionLargeSelected labelDescriptionView) {
      this.rootView = rootView;
      this.cardView = cardView;
      this.labelView = labelView;
      this.imageView = imageView;
      this.linearLayout = linearLayout;
      this.labelDescriptionView = labelDescriptionView;
   }

   public static ProfileCardBinding bind(View view) {
      // Cast up front, so a non-CardView root fails before any child lookup; the same object is
      // stored as both rootView and cardView.
      CardView cardView = (CardView)view;
      int missingId = 2131363083;
      BelsavelLabelExtraLargeView labelView = (BelsavelLabelExtraLargeView)ViewBindings.findChildViewById(view, 2131363083);
      if (labelView != null) {
         missingId = 2131363260;
         CircleImageView imageView = (CircleImageView)ViewBindings.findChildViewById(view, 2131363260);
         if (imageView != null) {
            missingId = 2131363459;
            LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, 2131363459);
            if (linearLayout != null) {
               missingId = 2131363594;
               // If the first three children resolve and 2131363594 does not, missingId still
               // holds 2131363594 and the throw below names it.
               BelsavelLabelDescriptionLargeSelected labelDescriptionView = (BelsavelLabelDescriptionLargeSelected)ViewBindings.findChildViewById(view, 2131363594);
               if (labelDescriptionView != null) {
                  return new ProfileCardBinding((CardView)view, cardView, labelView, imageView, linearLayout, labelDescriptionView);
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static ProfileCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(2131558699, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   /**
    * Returns the same CardView as the public cardView field.
    */
   public CardView getRoot() {
      return this.rootView;
   }
}
