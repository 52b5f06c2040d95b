/*
 * Holds typed references into an inflated linear section: a flexbox container, a plain child view,
 * a section title and an icon. bind resolves the four children by id and throws on the first
 * absent one; inflate builds the tree and defers to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.flexbox.FlexboxLayout;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelSectionTitleView;

import androidx.viewbinding.ViewBindings;

public final class FlexSectionBinding {
   private final LinearLayout rootView;
   public final FlexboxLayout flexboxLayout;
   /**
    * Typed only as View, so bind does no cast on it and a view of any type with this id is
    * accepted.
    */
   public final View childView;
   public final BelsavelSectionTitleView sectionTitle;
   public final ImageView icon;

   private FlexSectionBinding(LinearLayout rootView, FlexboxLayout flexboxLayout, View childView, BelsavelSectionTitleView sectionTitleView, ImageView imageView) {
      this.rootView = rootView;
      this.flexboxLayout = flexboxLayout;
      this.childView = childView;
      this.sectionTitle = sectionTitleView;
      this.icon = imageView;
   }

   public static FlexSectionBinding bind(View view) {
      int missingId = 2131363085;
      FlexboxLayout flexboxLayout = (FlexboxLayout)ViewBindings.findChildViewById(view, 2131363085);
      if (flexboxLayout != null) {
         missingId = 2131363557;
         View childView = ViewBindings.findChildViewById(view, 2131363557);
         if (childView != null) {
            missingId = 2131363751;
            // This id is shared with other bindings. Here the view must be a BelsavelSectionTitleView
            // or the cast throws.
            BelsavelSectionTitleView sectionTitleView = (BelsavelSectionTitleView)ViewBindings.findChildViewById(view, 2131363751);
            if (sectionTitleView != null) {
               missingId = 2131363790;
               ImageView imageView = (ImageView)ViewBindings.findChildViewById(view, 2131363790);
               if (imageView != null) {
                  // The root is cast to LinearLayout only after the four lookups succeed, so a
                  // root of another type fails with ClassCastException at this point.
                  return new FlexSectionBinding((LinearLayout)view, flexboxLayout, childView, sectionTitleView, imageView);
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static FlexSectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // When attachToParent is true the view is added before bind runs, so a failing bind leaves
      // the view in the parent while the exception propagates.
      View view = inflater.inflate(2131558933, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }
}
