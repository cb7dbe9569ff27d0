// Stand-in for FirebaseUI auth (it rests on Firebase Auth, which no registry serves): the screens of the sign-in service.
package com.firebase.ui.auth.ui.phone;

import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.ui.HelperActivityBase;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import java.util.UUID;

/**
 * The phone screen of the sign-in service, started by AuthUI's sign-in Intent. The phone number
 * typed here stands for a number the service has verified (the real screen checks it by SMS).
 *
 * <p>A host completes it by typing the number (international form, e.g. +15555550123) into the
 * field {@code android.R.id.edit} and clicking {@code android.R.id.button1}: the user of that number
 * is signed in (a custom token {@code phone:<number>:screen-<uuid>}, see FirebaseAuth) and the
 * screen finishes with RESULT_OK and an IdpResponse for "phone". A failed sign-in finishes with
 * RESULT_CANCELED and an IdpResponse carrying the error. Back cancels: RESULT_CANCELED with no
 * data, so IdpResponse.fromResultIntent gives null. An empty number is refused on the screen.
 */
public class PhoneActivity extends HelperActivityBase {
    public static final String EXTRA_APP_NAME = "com.firebase.ui.auth.ui.phone.PhoneActivity.appName";
    public static final String EXTRA_THEME = "com.firebase.ui.auth.ui.phone.PhoneActivity.theme";
    public static final String EXTRA_LOGO = "com.firebase.ui.auth.ui.phone.PhoneActivity.logo";

    private EditText number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int logo = getIntent().getIntExtra(EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView image = new ImageView(this);
            image.setImageResource(logo);
            layout.addView(image);
        }
        number = new EditText(this);
        number.setId(android.R.id.edit);
        number.setInputType(InputType.TYPE_CLASS_PHONE);
        number.setHint("Phone number");
        layout.addView(number);
        Button verify = new Button(this);
        verify.setId(android.R.id.button1);
        verify.setText("Verify");
        verify.setOnClickListener(v -> signIn());
        layout.addView(verify);
        setContentView(layout);
    }

    private void signIn() {
        String phoneNumber = number.getText().toString().trim();
        if (phoneNumber.isEmpty()) {
            number.setError("Enter a phone number");
            return;
        }
        String appName = getIntent().getStringExtra(EXTRA_APP_NAME);
        FirebaseAuth auth = appName == null ? FirebaseAuth.getInstance()
                : FirebaseAuth.getInstance(FirebaseApp.getInstance(appName));
        auth.signInWithCustomToken("phone:" + phoneNumber + ":screen-" + UUID.randomUUID())
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        setResult(RESULT_OK, new IdpResponse("phone", null).toIntent());
                    } else {
                        setResult(RESULT_CANCELED, new IdpResponse("phone",
                                new FirebaseUiException("Phone sign-in failed.", task.getException())).toIntent());
                    }
                    finish();
                });
    }
}
