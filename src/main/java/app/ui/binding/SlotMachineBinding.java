/*
 * Binds a ScrollView-rooted layout with three WheelView reels, two LinearLayouts, and primary and
 * secondary buttons. bind looks up the seven children by ID in a fixed order. The first absent one
 * ends binding with an exception naming it; only when all are found does the constructor store
 * them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelSecondaryButton;
import fr.belsavel.belsavel.app.ui.views.slotmachine.WheelView;

import androidx.viewbinding.ViewBindings;

public final class SlotMachineBinding {

    @NonNull private final ScrollView rootView;

    @NonNull public final BelsavelSecondaryButton secondaryButton;

    @NonNull public final LinearLayout topLayout;

    @NonNull public final BelsavelPrimaryButton primaryButton;

    @NonNull public final LinearLayout bottomLayout;

    @NonNull public final WheelView wheelView1;

    @NonNull public final WheelView wheelView2;

    @NonNull public final WheelView wheelView3;

    /**
     * The three WheelView parameters share a type, so their order here decides which reel lands in
     * wheelView1, wheelView2 and wheelView3. bind passes them in lookup order.
     */
    private SlotMachineBinding(@NonNull ScrollView rootView,
            @NonNull BelsavelSecondaryButton secondaryButton, @NonNull LinearLayout topLayout,
            @NonNull BelsavelPrimaryButton primaryButton, @NonNull LinearLayout bottomLayout,
            @NonNull WheelView wheelOne, @NonNull WheelView wheelTwo,
            @NonNull WheelView wheelThree) {
        this.rootView = rootView;
        this.secondaryButton = secondaryButton;
        this.topLayout = topLayout;
        this.primaryButton = primaryButton;
        this.bottomLayout = bottomLayout;
        this.wheelView1 = wheelOne;
        this.wheelView2 = wheelTwo;
        this.wheelView3 = wheelThree;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SlotMachineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only provides layout parameters during inflation. Attaching happens next and
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(2131558642, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SlotMachineBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out with id still set, so the error after the block names the
        // exact missing view.
        missingId: {
            id = 2131362881;
            BelsavelSecondaryButton secondaryButton = (BelsavelSecondaryButton) ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = 2131363201;
            LinearLayout topLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = 2131363289;
            BelsavelPrimaryButton primaryButton = (BelsavelPrimaryButton) ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = 2131363544;
            LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // The three wheel lookups run last, so a layout missing both a button and a wheel
            // reports the button.
            id = 2131363925;
            WheelView wheelOne = (WheelView) ViewBindings.findChildViewById(rootView, id);
            if (wheelOne == null) {
                break missingId;
            }

            id = 2131363926;
            WheelView wheelTwo = (WheelView) ViewBindings.findChildViewById(rootView, id);
            if (wheelTwo == null) {
                break missingId;
            }

            id = 2131363927;
            WheelView wheelThree = (WheelView) ViewBindings.findChildViewById(rootView, id);
            if (wheelThree == null) {
                break missingId;
            }

            // The root must be a ScrollView; otherwise the cast throws ClassCastException, even
            // though all seven children were found.
            return new SlotMachineBinding((ScrollView) rootView, secondaryButton, topLayout,
                    primaryButton, bottomLayout, wheelOne, wheelTwo, wheelThree);
        }
        // Converts the failing id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
