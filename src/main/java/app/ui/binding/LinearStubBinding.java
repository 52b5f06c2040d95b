/*
 * Wraps the linear_stub layout. The binding exposes only its LinearLayout root and no child views,
 * so bind performs no id lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.belsavel.belsavel.R;

public final class LinearStubBinding {
    @NonNull
    private final LinearLayout root;

    private LinearStubBinding(@NonNull LinearLayout root) {
        this.root = root;
    }

    @NonNull
    public static LinearStubBinding bind(@NonNull View rootView) {
        // An explicit check despite the annotation. A null from a caller that ignores the
        // annotation fails here with the message rootView.
        if (rootView == null)
            throw new NullPointerException("rootView");
        // A root of any other type fails this cast with ClassCastException.
        return new LinearStubBinding((LinearLayout) rootView);
    }

    @NonNull
    public static LinearStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. parent must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.linear_stub, parent, false);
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
