/*
 * Holds typed references into an inflated relative layout: a text field, a recycler list, a
 * primary button, a title, a description label and a linear container. bind checks the six
 * children in ascending id order and throws on the first one missing; inflate creates the tree and
 * calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelDescriptionView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleMediumView;

import androidx.viewbinding.ViewBindings;

public final class FormRecyclerBinding {
   private final RelativeLayout rootView;
   public final BelsavelFormTextField textField;
   /**
    * The binding only holds this RecyclerView; nothing here sets an adapter or layout manager, so
    * that is left to the caller.
    */
   public final RecyclerView recyclerView;
   public final BelsavelPrimaryButton button;
   public final BelsavelTitleMediumView titleView;
   public final BelsavelLabelDescriptionView labelDescriptionView;
   public final LinearLayout linearLayout;

   private FormRecyclerBinding(RelativeLayout rootView, BelsavelFormTextField formTextField, RecyclerView recyclerView, BelsavelPrimaryButton primaryButton, BelsavelTitleMediumView titleView, BelsavelLabelDescriptionView labelDescriptionView, LinearLayout linearLayout) {
      this.rootView = rootView;
      this.textField = formTextField;
      this.recyclerView = recyclerView;
      this.button = primaryButton;
      this.titleView = titleView;
      this.labelDescriptionView = labelDescriptionView;
      this.linearLayout = linearLayout;
   }

   public static FormRecyclerBinding bind(View view) {
      // Lookups run from the lowest id upward and stop at the first null, so the error reports the
      // lowest missing id among the six; with 2131361995 present and 2131361999 absent, the
      // message names 2131361999 and later ids are never checked.
      int missingId = 2131361995;
      BelsavelFormTextField formTextField = (BelsavelFormTextField)ViewBindings.findChildViewById(view, 2131361995);
      if (formTextField != null) {
         missingId = 2131361999;
         RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, 2131361999);
         if (recyclerView != null) {
            missingId = 2131362405;
            BelsavelPrimaryButton primaryButton = (BelsavelPrimaryButton)ViewBindings.findChildViewById(view, 2131362405);
            if (primaryButton != null) {
               missingId = 2131363374;
               BelsavelTitleMediumView titleView = (BelsavelTitleMediumView)ViewBindings.findChildViewById(view, 2131363374);
               if (titleView != null) {
                  missingId = 2131363608;
                  BelsavelLabelDescriptionView labelDescriptionView = (BelsavelLabelDescriptionView)ViewBindings.findChildViewById(view, 2131363608);
                  if (labelDescriptionView != null) {
                     missingId = 2131363745;
                     LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, 2131363745);
                     if (linearLayout != null) {
                        // Only this construction casts the root to RelativeLayout; a root of
                        // another type passes every child lookup and then fails here with
                        // ClassCastException.
                        return new FormRecyclerBinding((RelativeLayout)view, formTextField, recyclerView, primaryButton, titleView, labelDescriptionView, linearLayout);
                     }
                  }
               }
            }
         }
      }

      // The message uses the resource name of missingId in its package:type/entry form rather than
      // the raw number.
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static FormRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(2131558639, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public RelativeLayout getRoot() {
      return this.rootView;
   }
}
