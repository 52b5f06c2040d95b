/*
 * Wraps a layout whose root is itself a Lottie animation view, so bind does no child lookups and
 * only casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The layout's root is the animation view itself, so animationView and getRoot() are the same
 * object.
 */
public final class LottieAnimationBinding {

    @NonNull private final LottieAnimationView rootView;

    @NonNull public final LottieAnimationView animationView;

    private LottieAnimationBinding(@NonNull LottieAnimationView rootView,
            @NonNull LottieAnimationView animationView) {
        this.rootView = rootView;
        this.animationView = animationView;
    }

    @NonNull
    public LottieAnimationView getRoot() {
        return rootView;
    }

    @NonNull
    public static LottieAnimationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the same inflate-then-attach steps as the other bindings; with attachToParent true,
        // parent must be non-null.
        View root = inflater.inflate(2131558702, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LottieAnimationBinding bind(@NonNull View rootView) {
        // The only check in bind: a null root throws NullPointerException with the message
        // "rootView" instead of failing at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout root is any other view type; unlike the other
        // bindings, there is no missing-ID error path.
        LottieAnimationView animationView = (LottieAnimationView) rootView;

        return new LottieAnimationBinding((LottieAnimationView) rootView, animationView);
    }
}
