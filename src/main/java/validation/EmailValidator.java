/*
 * Validates an email field through FieldValidator.validate, loading both of its error messages
 * from the layout's resources.
 */
package validation;

import android.util.Patterns;

import com.google.android.material.textfield.TextInputLayout;

import com.garvidor.app.demo.R;

public class EmailValidator extends FieldValidator {

    public EmailValidator(TextInputLayout layout) {
        super(layout);
        validationMessage = layout.getResources().getString(R.string.fui_invalid_email_address);
        // Because requiredMessage is set, empty input shows the required-field error instead of
        // reaching isValid.
        requiredMessage = layout.getResources().getString(R.string.fui_required_field);
    }

    @Override
    protected boolean isValid(CharSequence text) {
        // Whole-text match, not a search.
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
