/*
 * Wraps the sign-up hours layout and exposes its two time inputs, the mode switch button, the next
 * button, the modes container, the two mode layouts, the hint and the times layout. bind fetches
 * all nine with findViewById and passes them straight to the constructor without presence checks,
 * so any field may be null when the layout lacks it. inflate only creates the view tree and feeds
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTime;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;

/**
 * The sign-up hours step: the simple mode's departure and return times, the advanced mode's rows
 * of days, the mode switch and the button. modesContainer animates its layout changes.
 */
public final class SignUpHoursBinding {
    private final ScrollView rootView;

    public final BelsavelFormTime selectDepartTimeEditText;

    public final BelsavelFormTime selectReturnTimeEditText;

    public final Button switchModeButton;

    public final BelsavelPrimaryButton nextButton;

    public final LinearLayout modesContainer;

    public final LinearLayout simpleModeLayout;

    public final LinearLayout advancedModeLayout;

    public final TextView advancedModeHintView;

    public final LinearLayout timesLinearLayout;

    private SignUpHoursBinding(ScrollView rootView, BelsavelFormTime selectDepartTimeEditText,
            BelsavelFormTime selectReturnTimeEditText, Button switchModeButton,
            BelsavelPrimaryButton nextButton, LinearLayout modesContainer,
            LinearLayout simpleModeLayout, LinearLayout advancedModeLayout,
            TextView advancedModeHintView, LinearLayout timesLinearLayout) {
        this.rootView = rootView;
        this.selectDepartTimeEditText = selectDepartTimeEditText;
        this.selectReturnTimeEditText = selectReturnTimeEditText;
        this.switchModeButton = switchModeButton;
        this.nextButton = nextButton;
        this.modesContainer = modesContainer;
        this.simpleModeLayout = simpleModeLayout;
        this.advancedModeLayout = advancedModeLayout;
        this.advancedModeHintView = advancedModeHintView;
        this.timesLinearLayout = timesLinearLayout;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static SignUpHoursBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so bind receives the layout's ScrollView root; addView
        // attaches it when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.sign_up_hours, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SignUpHoursBinding bind(View rootView) {
        // Arguments must follow the constructor order exactly, because each lookup's type is
        // inferred from its position. Swapping two ids of different view types would compile and
        // fail only at run time with ClassCastException. Swapping two of the same type would bind
        // the wrong view with no error.
        return new SignUpHoursBinding((ScrollView) rootView,
                rootView.findViewById(R.id.selectDepartTimeEditText),
                rootView.findViewById(R.id.selectReturnTimeEditText),
                rootView.findViewById(R.id.switchModeButton),
                rootView.findViewById(R.id.nextButton),
                rootView.findViewById(R.id.modesContainer),
                rootView.findViewById(R.id.simpleModeLayout),
                rootView.findViewById(R.id.advancedModeLayout),
                rootView.findViewById(R.id.advancedModeHintView),
                rootView.findViewById(R.id.timesLinearLayout));
    }
}
