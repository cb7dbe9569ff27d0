/*
 * Accepts text with at least minLength characters and otherwise shows a weak-password message in
 * plural form.
 */
package validation;

import com.google.android.material.textfield.TextInputLayout;

import com.garvidor.app.demo.R;

public class MinLengthValidator extends FieldValidator {

    private int minLength;

    public MinLengthValidator(TextInputLayout layout, int minLength) {
        super(layout);
        this.minLength = minLength;
        // minLength both picks the plural form and fills the format argument.
        validationMessage = this.layout.getResources().getQuantityString(
                R.plurals.fui_error_weak_password,
                minLength,
                minLength
        );
    }

    @Override
    protected boolean isValid(CharSequence text) {
        // requiredMessage stays null here, so empty text reaches this check: it fails with
        // minLength 6 and passes with minLength 0.
        return text.length() >= minLength;
    }
}
