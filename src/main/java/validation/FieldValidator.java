package validation;

import com.google.android.material.textfield.TextInputLayout;

public class FieldValidator {

    protected String validationMessage = "";
    protected String requiredMessage;
    protected TextInputLayout layout;

    public FieldValidator(TextInputLayout layout) {
        this.layout = layout;
    }

    /**
     * Null or empty text gets requiredMessage only when a subclass has set one. Otherwise the text
     * still goes on to isValid.
     */
    public boolean validate(final CharSequence text) {
        if (requiredMessage != null && (text == null || text.length() == 0)) {
            layout.setError(requiredMessage);
            return false;
        }
        if (isValid(text)) {
            layout.setError("");
            return true;
        }
        layout.setError(validationMessage);
        return false;
    }

    /**
     * Subclasses must override this, because the base version throws NullPointerException.
     */
    protected boolean isValid(CharSequence text) {
        throw null;
    }
}
