/*
 * Wraps an inflated layout whose root is a LinearLayout, with no child lookups; inflate creates it
 * and bind only checks and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class SimpleLinearBinding {
   private final LinearLayout rootView;
   public final LinearLayout linearLayout;

   private SimpleLinearBinding(LinearLayout rootView, LinearLayout linearLayout) {
      this.rootView = rootView;
      this.linearLayout = linearLayout;
   }

   public static SimpleLinearBinding bind(View view) {
      // With no children to find, the only failures are a null view, reported as
      // NullPointerException with the message rootView, and a non-LinearLayout root, which throws
      // ClassCastException.
      if (view == null) {
         throw new NullPointerException("rootView");
      } else {
         LinearLayout linearLayout = (LinearLayout)view;
         return new SimpleLinearBinding((LinearLayout)view, linearLayout);
      }
   }

   public static SimpleLinearBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(2131558932, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }
}
