/*
 * Gives typed access to the views of the example_data_hub_view layout: a ScrollView root with a
 * RadioGroup, six radio buttons, a primary button, a title view and a form text field. inflate
 * creates the tree and passes its root to bind. bind performs ten lookups in a fixed order: the
 * group first, then radio buttons one to six, then the button, the title and the field. An
 * instance is built only when every lookup returns a view; otherwise a NullPointerException names
 * the first missing one.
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
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelTitleView;
import androidx.viewbinding.ViewBindings;

/**
 * View Binding für {@code R.layout.example_data_hub_view}.
 *
 * <p>Radio-Gruppe mit sechs Optionen, Titel, Textfeld und Button.
 */
public final class RadioFormBinding {

    @NonNull
    private final ScrollView rootView;
    /**
     * Resolved first; if it is absent, none of the radio buttons are looked up.
     */
    @NonNull
    public final RadioGroup radioGroup;
    /**
     * The six buttons are held as separate fields; bind finds each by its own ID, radioOne through
     * radioSix.
     */
    @NonNull
    public final RadioButton radioOne;
    @NonNull
    public final RadioButton radioTwo;
    @NonNull
    public final RadioButton radioThree;
    @NonNull
    public final RadioButton radioFour;
    @NonNull
    public final RadioButton radioFive;
    @NonNull
    public final RadioButton radioSix;
    /**
     * Filled from the view with ID confirmButton.
     */
    @NonNull
    public final BelsavelPrimaryButton primaryButton;
    @NonNull
    public final BelsavelTitleView titleView;
    /**
     * Filled from the view with ID radioInputField.
     */
    @NonNull
    public final BelsavelFormTextField inputField;

    /**
     * Private, so instances come only from bind after all views are verified.
     */
    private RadioFormBinding(
        @NonNull ScrollView rootView,
        @NonNull RadioGroup radioGroup,
        @NonNull RadioButton radioOne,
        @NonNull RadioButton radioTwo,
        @NonNull RadioButton radioThree,
        @NonNull RadioButton radioFour,
        @NonNull RadioButton radioFive,
        @NonNull RadioButton radioSix,
        @NonNull BelsavelPrimaryButton primaryButton,
        @NonNull BelsavelTitleView titleView,
        @NonNull BelsavelFormTextField inputField
    ) {
        this.rootView = rootView;
        this.radioGroup = radioGroup;
        this.radioOne = radioOne;
        this.radioTwo = radioTwo;
        this.radioThree = radioThree;
        this.radioFour = radioFour;
        this.radioFive = radioFive;
        this.radioSix = radioSix;
        this.primaryButton = primaryButton;
        this.titleView = titleView;
        this.inputField = inputField;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static RadioFormBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The view is inflated without attaching, so the returned view is the new root rather than
        // the parent LayoutInflater would return when attaching. parent still supplies layout
        // parameters.
        View root = inflater.inflate(R.layout.example_data_hub_view, parent, false);
        if (attachToParent) {
            // This dereferences parent, so attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioFormBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Each of the ten steps overwrites id before its lookup; for example, if radioOne to
            // radioThree exist but radioFour does not, control leaves the nesting with id equal to
            // R.id.radioFour and the message names it.
            id = R.id.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, R.id.radioGroup);
            if (radioGroup != null) {
                id = R.id.radioOne;
                RadioButton radioOne = ViewBindings.findChildViewById(rootView, R.id.radioOne);
                if (radioOne != null) {
                    id = R.id.radioTwo;
                    RadioButton radioTwo = ViewBindings.findChildViewById(rootView, R.id.radioTwo);
                    if (radioTwo != null) {
                        id = R.id.radioThree;
                        RadioButton radioThree = ViewBindings.findChildViewById(rootView, R.id.radioThree);
                        if (radioThree != null) {
                            id = R.id.radioFour;
                            RadioButton radioFour = ViewBindings.findChildViewById(rootView, R.id.radioFour);
                            if (radioFour != null) {
                                id = R.id.radioFive;
                                RadioButton radioFive = ViewBindings.findChildViewById(rootView, R.id.radioFive);
                                if (radioFive != null) {
                                    id = R.id.radioSix;
                                    RadioButton radioSix = ViewBindings.findChildViewById(rootView, R.id.radioSix);
                                    if (radioSix != null) {
                                        // The confirm button is a BelsavelPrimaryButton here; a
                                        // view of another type with this ID would throw
                                        // ClassCastException at assignment.
                                        id = R.id.confirmButton;
                                        BelsavelPrimaryButton primaryButton = ViewBindings.findChildViewById(rootView, R.id.confirmButton);
                                        if (primaryButton != null) {
                                            id = R.id.title_view;
                                            BelsavelTitleView titleView = ViewBindings.findChildViewById(rootView, R.id.title_view);
                                            if (titleView != null) {
                                                id = R.id.radioInputField;
                                                BelsavelFormTextField inputField = ViewBindings.findChildViewById(rootView, R.id.radioInputField);
                                                if (inputField != null) {
                                                    // The ScrollView cast is the last check, after all
                                                    // ten views have been found.
                                                    return new RadioFormBinding(
                                                        (ScrollView) rootView,
                                                        radioGroup,
                                                        radioOne,
                                                        radioTwo,
                                                        radioThree,
                                                        radioFour,
                                                        radioFive,
                                                        radioSix,
                                                        primaryButton,
                                                        titleView,
                                                        inputField
                                                    );
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Any null lookup leads here. Since views are checked in order, only the first missing
            // one is reported, even if later ones are missing too.
            break missingId;
        }
        // Resolves the remembered ID to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
