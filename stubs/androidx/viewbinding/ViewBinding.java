// Stand-in for the AGP view-binding runtime (androidx.databinding:viewbinding), which no registry
// serves here: the interface that generated view bindings implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    /** The outermost view of the bound layout. */
    @NonNull
    View getRoot();
}
