/*
 * Holds typed references into an inflated scroll view: a primary button, an image, a body text
 * view and a title. bind resolves the four children by id in ascending order and throws naming the
 * first one absent; inflate creates the tree, attaches it on request, then delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelBodyView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleView;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for a ScrollView root. The title id is shared with other bindings; here its view must be
 * a BelsavelTitleView or the cast fails.
 */
public final class ScrollContentBinding {
   /**
    * Kept private and exposed through getRoot; it is the same object bind received, cast to
    * ScrollView.
    */
   private final ScrollView rootView;
   public final BelsavelPrimaryButton button;
   public final ImageView imageView;
   public final BelsavelBodyView bodyView;
   public final BelsavelTitleView titleView;

   private ScrollContentBinding(ScrollView rootView, BelsavelPrimaryButton primaryButton, ImageView imageView, BelsavelBodyView bodyView, BelsavelTitleView titleView) {
      this.rootView = rootView;
      this.button = primaryButton;
      this.imageView = imageView;
      this.bodyView = bodyView;
      this.titleView = titleView;
   }

   public static ScrollContentBinding bind(View view) {
      int missingId = 2131362154;
      BelsavelPrimaryButton primaryButton = (BelsavelPrimaryButton)ViewBindings.findChildViewById(view, 2131362154);
      if (primaryButton != null) {
         missingId = 2131362473;
         ImageView imageView = (ImageView)ViewBindings.findChildViewById(view, 2131362473);
         if (imageView != null) {
            missingId = 2131362478;
            // The body id 2131362478 is also looked up by CoordinatorContentBinding with the same
            // BelsavelBodyView type.
            BelsavelBodyView bodyView = (BelsavelBodyView)ViewBindings.findChildViewById(view, 2131362478);
            if (bodyView != null) {
               missingId = 2131363751;
               BelsavelTitleView titleView = (BelsavelTitleView)ViewBindings.findChildViewById(view, 2131363751);
               if (titleView != null) {
                  // ScrollView is cast only after every child is found, so a root of another type
                  // throws ClassCastException here rather than the missing-view error.
                  return new ScrollContentBinding((ScrollView)view, primaryButton, imageView, bodyView, titleView);
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static ScrollContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The parent is passed so the root gets layout parameters from it, while false keeps inflate
      // from attaching; attachment is left to the addView call.
      View view = inflater.inflate(2131558587, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public ScrollView getRoot() {
      return this.rootView;
   }
}
