/*
 * Gives typed access to the views of the fragment_progressbar layout: a LinearLayout root holding
 * a text label, a Lottie animation view, a primary button and a ProgressBarView. inflate creates
 * the tree and hands its root to bind. bind finds the four children in order and constructs an
 * instance only when none is missing; otherwise it throws, naming the first missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.ProgressBarView;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import androidx.viewbinding.ViewBindings;

/**
 * View Binding für {@code R.layout.fragment_progressbar}.
 *
 * <p>Fortschrittsanzeige mit Lottie-Animation und Label.
 */
public final class ProgressLottieBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView label;
    @NonNull
    public final LottieAnimationView animationView;
    /**
     * Filled from the view with ID primaryButton.
     */
    @NonNull
    public final BelsavelPrimaryButton actionButton;
    @NonNull
    public final ProgressBarView progressBar;

    private ProgressLottieBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView label,
        @NonNull LottieAnimationView animationView,
        @NonNull BelsavelPrimaryButton actionButton,
        @NonNull ProgressBarView progressBar
    ) {
        this.rootView = rootView;
        this.label = label;
        this.animationView = animationView;
        this.actionButton = actionButton;
        this.progressBar = progressBar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressLottieBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // bind needs the inflated root as the returned view, so attaching is done below rather
        // than by LayoutInflater, which would return the parent. parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_progressbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressLottieBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is set before each lookup, so if lottie_animation is missing, the exception names
            // lottie_animation even though label was found.
            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, R.id.label);
            if (label != null) {
                id = R.id.lottie_animation;
                LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, R.id.lottie_animation);
                if (animationView != null) {
                    id = R.id.primaryButton;
                    BelsavelPrimaryButton actionButton = ViewBindings.findChildViewById(rootView, R.id.primaryButton);
                    if (actionButton != null) {
                        id = R.id.progress_bar;
                        ProgressBarView progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
                        if (progressBar != null) {
                            // The LinearLayout cast runs only once all four lookups have
                            // succeeded.
                            return new ProgressLottieBinding(
                                (LinearLayout) rootView,
                                label, animationView, actionButton, progressBar
                            );
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName gives the full resource name of the missing ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
