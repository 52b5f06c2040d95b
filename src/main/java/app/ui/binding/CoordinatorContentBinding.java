/*
 * Holds typed references into an inflated coordinator layout with a frame, a primary button, a
 * body text view, an image and a title. bind finds each child by id and returns a binding only
 * when all five exist; inflate creates the tree, attaches it on request, then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelBodyView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleMediumView;

import androidx.viewbinding.ViewBindings;

public final class CoordinatorContentBinding {
   private final CoordinatorLayout rootView;
   public final FrameLayout frameLayout;
   public final BelsavelPrimaryButton primaryButton;
   public final BelsavelBodyView bodyView;
   public final ImageView imageView;
   public final BelsavelTitleMediumView titleView;

   private CoordinatorContentBinding(CoordinatorLayout rootView, FrameLayout frameLayout, BelsavelPrimaryButton primaryButton, BelsavelBodyView bodyView, ImageView imageView, BelsavelTitleMediumView titleView) {
      this.rootView = rootView;
      this.frameLayout = frameLayout;
      this.primaryButton = primaryButton;
      this.bodyView = bodyView;
      this.imageView = imageView;
      this.titleView = titleView;
   }

   public static CoordinatorContentBinding bind(View view) {
      int missingId = 2131362109;
      // The frame id 2131362109 is also used by CoordinatorButtonsBinding, and the title id
      // 2131363751 by several bindings; each binding casts to its own expected type, so in this
      // layout the id must carry a FrameLayout.
      FrameLayout frameLayout = (FrameLayout)ViewBindings.findChildViewById(view, 2131362109);
      if (frameLayout != null) {
         missingId = 2131362378;
         BelsavelPrimaryButton primaryButton = (BelsavelPrimaryButton)ViewBindings.findChildViewById(view, 2131362378);
         if (primaryButton != null) {
            missingId = 2131362478;
            // A cast throws ClassCastException when a view with the id exists but has another
            // type; only a null result leads to the missing-view message.
            BelsavelBodyView bodyView = (BelsavelBodyView)ViewBindings.findChildViewById(view, 2131362478);
            if (bodyView != null) {
               missingId = 2131362479;
               ImageView imageView = (ImageView)ViewBindings.findChildViewById(view, 2131362479);
               if (imageView != null) {
                  missingId = 2131363751;
                  BelsavelTitleMediumView titleView = (BelsavelTitleMediumView)ViewBindings.findChildViewById(view, 2131363751);
                  if (titleView != null) {
                     return new CoordinatorContentBinding((CoordinatorLayout)view, frameLayout, primaryButton, bodyView, imageView, titleView);
                  }
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static CoordinatorContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with the parent but attachToParent false lets the parent supply layout
      // parameters for the root without adding it; addView then attaches it only on request, so
      // parent must be non-null when attachToParent is true.
      View view = inflater.inflate(2131558434, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public CoordinatorLayout getRoot() {
      return this.rootView;
   }
}
