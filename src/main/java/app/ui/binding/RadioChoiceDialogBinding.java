/*
 * Binds the dialog_radio_choice layout: a ScrollView root with a title, a RadioGroup, four radio
 * buttons and a primary button. bind resolves all seven children by id in a fixed order and throws
 * a NullPointerException with the resource name of the first one not found. The radio buttons and
 * the group are exposed as separate fields. inflate creates the views detached, attaches them on
 * request, and then binds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleView;
import androidx.viewbinding.ViewBindings;

public final class RadioChoiceDialogBinding {
    @NonNull
    private final ScrollView root;

    /**
     * Each radio button is looked up by its own id under the root, not through radioGroup. These
     * fields therefore do not depend on how the buttons are nested in the layout.
     */
    public final RadioButton radioOne;
    public final RadioButton radioTwo;
    public final RadioButton radioThree;
    public final RadioButton radioFour;
    public final BelsavelPrimaryButton primaryButton;
    public final BelsavelTitleView titleView;
    /**
     * Looked up last, after the four buttons, the primary button and the title. Its absence is
     * only reported when all six earlier children were found.
     */
    public final RadioGroup radioGroup;

    private RadioChoiceDialogBinding(
            @NonNull ScrollView root,
            RadioButton radioOne,
            RadioButton radioTwo,
            RadioButton radioThree,
            RadioButton radioFour,
            BelsavelPrimaryButton primaryButton,
            BelsavelTitleView titleView,
            RadioGroup radioGroup) {
        this.root = root;
        this.radioOne = radioOne;
        this.radioTwo = radioTwo;
        this.radioThree = radioThree;
        this.radioFour = radioFour;
        this.primaryButton = primaryButton;
        this.titleView = titleView;
        this.radioGroup = radioGroup;
    }

    @NonNull
    public static RadioChoiceDialogBinding bind(@NonNull View view) {
        // La première vue requise absente est signalée par son identifiant.
        int id;
        // The order is the four radio buttons, the primary button, the title, then the group. A
        // hierarchy missing both radio_two and radio_group reports only radio_two.
        missingId: {
            id = R.id.radio_one;
            RadioButton radioOne = (RadioButton) ViewBindings.findChildViewById(view, id);
            if (radioOne == null) {
                break missingId;
            }
            id = R.id.radio_two;
            RadioButton radioTwo = (RadioButton) ViewBindings.findChildViewById(view, id);
            if (radioTwo == null) {
                break missingId;
            }
            id = R.id.radio_three;
            RadioButton radioThree = (RadioButton) ViewBindings.findChildViewById(view, id);
            if (radioThree == null) {
                break missingId;
            }
            id = R.id.radio_four;
            RadioButton radioFour = (RadioButton) ViewBindings.findChildViewById(view, id);
            if (radioFour == null) {
                break missingId;
            }
            // The primary_button id is cast here to the primary button type. The phone and
            // time-table dialogs cast the same id to the dialog button type, so the cast must
            // match the view declared in this layout.
            id = R.id.primary_button;
            BelsavelPrimaryButton primaryButton = (BelsavelPrimaryButton) ViewBindings.findChildViewById(view, id);
            if (primaryButton == null) {
                break missingId;
            }
            id = R.id.choice_title_view;
            BelsavelTitleView titleView = (BelsavelTitleView) ViewBindings.findChildViewById(view, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.radio_group;
            RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(view, id);
            if (radioGroup == null) {
                break missingId;
            }

            // The root is cast to ScrollView only after all seven children have been found.
            return new RadioChoiceDialogBinding((ScrollView) view,
                    radioOne,
                    radioTwo,
                    radioThree,
                    radioFour,
                    primaryButton,
                    titleView,
                    radioGroup);
        }
        // The message ends with the package:type/entry name of the id that failed, for example one
        // ending in id/radio_group.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static RadioChoiceDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. parent must be non-null when attachToParent is true, because addView
        // is called on it.
        View view = inflater.inflate(R.layout.dialog_radio_choice, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public ScrollView getRoot() {
        return root;
    }
}
