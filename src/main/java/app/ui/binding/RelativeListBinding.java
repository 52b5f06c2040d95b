/*
 * Holds typed references into an inflated relative layout with a recycler list and a form text
 * field. bind looks both up by id and throws naming whichever is missing first; inflate creates
 * the tree and calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;

import androidx.viewbinding.ViewBindings;

public final class RelativeListBinding {
   private final RelativeLayout rootView;
   public final RecyclerView recyclerView;
   public final BelsavelFormTextField formField;

   private RelativeListBinding(RelativeLayout rootView, RecyclerView recyclerView, BelsavelFormTextField formTextField) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
      this.formField = formTextField;
   }

   public static RelativeListBinding bind(View view) {
      // The list id 2131363398 is checked first, so when both children are absent the error names
      // it, not 2131363483.
      int missingId = 2131363398;
      RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, 2131363398);
      if (recyclerView != null) {
         missingId = 2131363483;
         BelsavelFormTextField formTextField = (BelsavelFormTextField)ViewBindings.findChildViewById(view, 2131363483);
         if (formTextField != null) {
            // The root is cast to RelativeLayout only here, after both lookups succeed.
            return new RelativeListBinding((RelativeLayout)view, recyclerView, formTextField);
         }
      }

      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static RelativeListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // parent must be non-null if attachToParent is true, since addView is called on it directly.
      View view = inflater.inflate(2131558534, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public RelativeLayout getRoot() {
      return this.rootView;
   }
}
