/*
 * Holds typed references into an inflated card layout: the root card and two required label views.
 * inflate builds the view tree and passes it to bind, which looks up each child by id and either
 * returns a filled binding or throws naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelMediumView;

import androidx.viewbinding.ViewBindings;

public final class CardLabelsBinding {
   private final CardView rootView;
   public final CardView cardView;
   public final BelsavelLabelMediumView firstLabelView;
   public final BelsavelLabelMediumView secondLabelView;

   private CardLabelsBinding(CardView rootView, CardView cardView, BelsavelLabelMediumView firstLabelView, BelsavelLabelMediumView secondLabelView) {
      this.rootView = rootView;
      this.cardView = cardView;
      this.firstLabelView = firstLabelView;
      this.secondLabelView = secondLabelView;
   }

   public static CardLabelsBinding bind(View view) {
      // The root is cast before any child lookup, so a root that is not a CardView fails here with
      // ClassCastException; the same object is later stored as both rootView and cardView.
      CardView cardView = (CardView)view;
      int missingId = 2131362413;
      BelsavelLabelMediumView firstLabelView = (BelsavelLabelMediumView)ViewBindings.findChildViewById(view, 2131362413);
      if (firstLabelView != null) {
         // missingId is set before each lookup so the error names the id that failed; with the
         // first label found and the second absent, the message names 2131363598.
         missingId = 2131363598;
         BelsavelLabelMediumView secondLabelView = (BelsavelLabelMediumView)ViewBindings.findChildViewById(view, 2131363598);
         if (secondLabelView != null) {
            return new CardLabelsBinding((CardView)view, cardView, firstLabelView, secondLabelView);
         }
      }

      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static CardLabelsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(2131558700, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public CardView getRoot() {
      return this.rootView;
   }
}
