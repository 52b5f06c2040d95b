/*
 * Wraps the activity_linear_root layout. The binding exposes only its LinearLayout root and no
 * child views, so bind performs no id lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.belsavel.belsavel.R;

public final class LinearRootBinding {
    @NonNull
    private final LinearLayout root;

    private LinearRootBinding(@NonNull LinearLayout root) {
        this.root = root;
    }

    @NonNull
    public static LinearRootBinding bind(@NonNull View rootView) {
        // An explicit check despite the annotation. A null from a caller that ignores the
        // annotation fails here with the message rootView.
        if (rootView == null)
            throw new NullPointerException("rootView");
        // A root of any other type fails this cast with ClassCastException.
        return new LinearRootBinding((LinearLayout) rootView);
    }

    @NonNull
    public static LinearRootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. parent must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.activity_linear_root, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
