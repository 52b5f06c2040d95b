/*
 * Holds typed references into an inflated scroll view with a grid, a primary button and a title.
 * bind resolves the three children by id and throws naming the first missing one; inflate builds
 * the tree and calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.gridlayout.widget.GridLayout;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleView;

import androidx.viewbinding.ViewBindings;

public final class ScrollGridBinding {
   private final ScrollView rootView;
   /**
    * This is the androidx GridLayout, not the platform one; the cast in bind needs the layout to
    * declare the androidx class under this id.
    */
   public final GridLayout gridLayout;
   public final BelsavelPrimaryButton button;
   public final BelsavelTitleView titleView;

   private ScrollGridBinding(ScrollView rootView, GridLayout gridLayout, BelsavelPrimaryButton primaryButton, BelsavelTitleView titleView) {
      this.rootView = rootView;
      this.gridLayout = gridLayout;
      this.button = primaryButton;
      this.titleView = titleView;
   }

   public static ScrollGridBinding bind(View view) {
      int missingId = 2131362221;
      GridLayout gridLayout = (GridLayout)ViewBindings.findChildViewById(view, 2131362221);
      if (gridLayout != null) {
         missingId = 2131362378;
         BelsavelPrimaryButton primaryButton = (BelsavelPrimaryButton)ViewBindings.findChildViewById(view, 2131362378);
         if (primaryButton != null) {
            missingId = 2131363755;
            // The title id here is 2131363755, not the 2131363751 used for titles in several other
            // bindings, while the button id 2131362378 matches CoordinatorContentBinding.
            BelsavelTitleView titleView = (BelsavelTitleView)ViewBindings.findChildViewById(view, 2131363755);
            if (titleView != null) {
               // Only this construction casts the root to ScrollView.
               return new ScrollGridBinding((ScrollView)view, gridLayout, primaryButton, titleView);
            }
         }
      }

      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static ScrollGridBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(2131558533, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public ScrollView getRoot() {
      return this.rootView;
   }
}
