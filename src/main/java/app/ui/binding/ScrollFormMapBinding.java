/*
 * Holds typed references into an inflated scroll view with five form text fields, a secondary
 * button, a map, a linear container and a primary button. bind checks the nine children one after
 * another in ascending id order, each lookup nested inside the previous success, and throws naming
 * the first id that returns null. inflate builds the tree and delegates to bind, so a layout
 * lacking any of the nine views cannot produce a binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.gms.maps.MapView;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelSecondaryButton;

import androidx.viewbinding.ViewBindings;

public final class ScrollFormMapBinding {
   private final ScrollView rootView;
   /**
    * The five text fields share one type, so only their ids tell them apart; first to fifth match
    * ids 2131362444, 2131362495, 2131362790, 2131362842 and 2131363163 in bind.
    */
   public final BelsavelFormTextField firstTextField;
   public final BelsavelSecondaryButton secondaryButton;
   public final BelsavelFormTextField secondTextField;
   public final BelsavelFormTextField thirdTextField;
   public final BelsavelFormTextField fourthTextField;
   /**
    * The binding makes no lifecycle calls on this MapView; the Maps SDK expects its host to
    * forward lifecycle events to it before the map renders.
    */
   public final MapView mapView;
   public final BelsavelFormTextField fifthTextField;
   public final LinearLayout linearLayout;
   public final BelsavelPrimaryButton primaryButton;

   private ScrollFormMapBinding(ScrollView rootView, BelsavelFormTextField firstTextField, BelsavelSecondaryButton secondaryButton, BelsavelFormTextField secondTextField, BelsavelFormTextField thirdTextField, BelsavelFormTextField fourthTextField, MapView mapView, BelsavelFormTextField fifthTextField, LinearLayout linearLayout, BelsavelPrimaryButton primaryButton) {
      this.rootView = rootView;
      this.firstTextField = firstTextField;
      this.secondaryButton = secondaryButton;
      this.secondTextField = secondTextField;
      this.thirdTextField = thirdTextField;
      this.fourthTextField = fourthTextField;
      this.mapView = mapView;
      this.fifthTextField = fifthTextField;
      this.linearLayout = linearLayout;
      this.primaryButton = primaryButton;
   }

   public static ScrollFormMapBinding bind(View view) {
      // missingId is updated before each of the nine lookups; if the first six views resolve and
      // 2131363163 is absent, the throw names 2131363163 and the linear container and primary
      // button are never looked up.
      int missingId = 2131362444;
      BelsavelFormTextField firstTextField = (BelsavelFormTextField)ViewBindings.findChildViewById(view, 2131362444);
      if (firstTextField != null) {
         missingId = 2131362457;
         BelsavelSecondaryButton secondaryButton = (BelsavelSecondaryButton)ViewBindings.findChildViewById(view, 2131362457);
         if (secondaryButton != null) {
            missingId = 2131362495;
            BelsavelFormTextField secondTextField = (BelsavelFormTextField)ViewBindings.findChildViewById(view, 2131362495);
            if (secondTextField != null) {
               missingId = 2131362790;
               BelsavelFormTextField thirdTextField = (BelsavelFormTextField)ViewBindings.findChildViewById(view, 2131362790);
               if (thirdTextField != null) {
                  missingId = 2131362842;
                  BelsavelFormTextField fourthTextField = (BelsavelFormTextField)ViewBindings.findChildViewById(view, 2131362842);
                  if (fourthTextField != null) {
                     missingId = 2131362956;
                     // A view with this id that is not a MapView throws ClassCastException here
                     // instead of reaching the missing-view message.
                     MapView mapView = (MapView)ViewBindings.findChildViewById(view, 2131362956);
                     if (mapView != null) {
                        missingId = 2131363163;
                        BelsavelFormTextField fifthTextField = (BelsavelFormTextField)ViewBindings.findChildViewById(view, 2131363163);
                        if (fifthTextField != null) {
                           missingId = 2131363457;
                           LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, 2131363457);
                           if (linearLayout != null) {
                              missingId = 2131363467;
                              BelsavelPrimaryButton primaryButton = (BelsavelPrimaryButton)ViewBindings.findChildViewById(view, 2131363467);
                              if (primaryButton != null) {
                                 // The root is cast to ScrollView only after all nine children are
                                 // found.
                                 return new ScrollFormMapBinding((ScrollView)view, firstTextField, secondaryButton, secondTextField, thirdTextField, fourthTextField, mapView, fifthTextField, linearLayout, primaryButton);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static ScrollFormMapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // When attachToParent is true the view is attached before bind runs, so a bind failure
      // leaves it in the parent.
      View view = inflater.inflate(2131558640, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public ScrollView getRoot() {
      return this.rootView;
   }
}
