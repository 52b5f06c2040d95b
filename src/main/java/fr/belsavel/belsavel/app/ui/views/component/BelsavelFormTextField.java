/*
 * Builds a labelled text field in code: a title view stacked over a Material TextInputLayout that
 * wraps an EditTextKeyboardEvents input. The XML attributes set the title, hint and keyboard
 * action once, in the constructor. After that, callers work through the accessors, and getEditText
 * exposes the input itself for listeners.
 */
package fr.belsavel.belsavel.app.ui.views.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.List;

import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.EditTextKeyboardEvents;

/**
 * Form field: a title above a text input, with an optional helper text under the input.
 * Attributes: fieldTitle, fieldHint and fieldImeOption (next, the default, or done).
 */
public class BelsavelFormTextField extends LinearLayout {

    /**
     * Keyboard action of the input, in the order of the fieldImeOption values.
     */
    public enum ImeOption {
        /**
         * Order matters: the fieldImeOption integer indexes this enum, so 0 gives next and 1 gives
         * done.
         */
        next,
        done;

        @NonNull
        public static List<ImeOption> all() {
            return Arrays.asList(values());
        }
    }

    private final BelsavelFieldTitleView titleView;
    private final TextInputLayout textInputLayout;
    private final EditTextKeyboardEvents editText;

    public BelsavelFormTextField(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new BelsavelFieldTitleView(context, null);
        textInputLayout = new TextInputLayout(context);
        // Built from the layout's own context, so the input takes whatever theme that layout
        // applies.
        editText = new EditTextKeyboardEvents(textInputLayout.getContext());
        // A single-line input shows the keyboard's action key rather than a new-line key.
        editText.setSingleLine(true);
        textInputLayout.addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(textInputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BelsavelFormTextField);
        try {
            // An unset title reads as null, which setTitle turns into a hidden title line.
            setTitle(a.getString(R.styleable.BelsavelFormTextField_fieldTitle));
            editText.setHint(a.getString(R.styleable.BelsavelFormTextField_fieldHint));
            // An unset attribute reads 0, which is next; any value other than 0 or 1 makes get
            // throw.
            ImeOption imeOption = ImeOption.all().get(a.getInt(R.styleable.BelsavelFormTextField_fieldImeOption, 0));
            editText.setImeOptions(imeOption == ImeOption.done ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
        } finally {
            // Recycled in finally, so the TypedArray is released even when reading an attribute
            // throws.
            a.recycle();
        }
    }

    @NonNull
    public EditTextKeyboardEvents getEditText() {
        return editText;
    }

    @NonNull
    public TextInputLayout getTextInputLayout() {
        return textInputLayout;
    }

    @Nullable
    public CharSequence getTitle() {
        return titleView.getText();
    }

    /**
     * An empty title hides the title line.
     */
    public void setTitle(@Nullable CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    /**
     * A disabled field is greyed out and takes no input.
     */
    public void setFieldEnabled(boolean enabled) {
        // All three are switched so the title greys out together with the input.
        titleView.setEnabled(enabled);
        textInputLayout.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    public void setHelperText(@Nullable CharSequence helperText) {
        textInputLayout.setHelperText(helperText);
    }

    @NonNull
    public String getText() {
        // Returns a String copy of the current text, not the live Editable.
        return String.valueOf(editText.getText());
    }

    public void setText(@Nullable CharSequence text) {
        editText.setText(text);
    }
}
