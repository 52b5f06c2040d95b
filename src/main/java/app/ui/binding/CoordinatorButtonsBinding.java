/*
 * Holds typed references into an inflated coordinator layout: a frame, an image, a primary and a
 * secondary button, and a title. bind resolves the five children by id in ascending id order and
 * stops at the first absent one. inflate creates the tree and delegates to bind, so both entry
 * points share the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryNoShadowButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelSecondaryOutlinedButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleMediumView;

import androidx.viewbinding.ViewBindings;

public final class CoordinatorButtonsBinding {
   private final CoordinatorLayout rootView;
   public final FrameLayout frameLayout;
   public final ImageView imageView;
   public final BelsavelPrimaryNoShadowButton primaryButton;
   public final BelsavelSecondaryOutlinedButton secondaryButton;
   public final BelsavelTitleMediumView titleView;

   private CoordinatorButtonsBinding(CoordinatorLayout rootView, FrameLayout frameLayout, ImageView imageView, BelsavelPrimaryNoShadowButton primaryButton, BelsavelSecondaryOutlinedButton secondaryButton, BelsavelTitleMediumView titleView) {
      this.rootView = rootView;
      this.frameLayout = frameLayout;
      this.imageView = imageView;
      this.primaryButton = primaryButton;
      this.secondaryButton = secondaryButton;
      this.titleView = titleView;
   }

   public static CoordinatorButtonsBinding bind(View view) {
      // missingId holds the id about to be looked up, so when a lookup returns null the throw
      // below reports that id; if the frame, image and primary button resolve but 2131363504 does
      // not, the message names 2131363504 and the title is never looked up.
      int missingId = 2131362109;
      FrameLayout frameLayout = (FrameLayout)ViewBindings.findChildViewById(view, 2131362109);
      if (frameLayout != null) {
         missingId = 2131362231;
         ImageView imageView = (ImageView)ViewBindings.findChildViewById(view, 2131362231);
         if (imageView != null) {
            missingId = 2131363357;
            BelsavelPrimaryNoShadowButton primaryButton = (BelsavelPrimaryNoShadowButton)ViewBindings.findChildViewById(view, 2131363357);
            if (primaryButton != null) {
               missingId = 2131363504;
               BelsavelSecondaryOutlinedButton secondaryButton = (BelsavelSecondaryOutlinedButton)ViewBindings.findChildViewById(view, 2131363504);
               if (secondaryButton != null) {
                  missingId = 2131363751;
                  BelsavelTitleMediumView titleView = (BelsavelTitleMediumView)ViewBindings.findChildViewById(view, 2131363751);
                  if (titleView != null) {
                     // The root is cast to CoordinatorLayout only after all five children are
                     // found, so a root of another type surfaces as ClassCastException, not as the
                     // missing-view error.
                     return new CoordinatorButtonsBinding((CoordinatorLayout)view, frameLayout, imageView, primaryButton, secondaryButton, titleView);
                  }
               }
            }
         }
      }

      // getResourceName throws Resources.NotFoundException when the id is not among the app's
      // resources, and that exception would then reach the caller instead of this message.
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static CoordinatorButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(2131558433, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public CoordinatorLayout getRoot() {
      return this.rootView;
   }
}
