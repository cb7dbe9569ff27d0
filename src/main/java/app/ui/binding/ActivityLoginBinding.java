/*
 * View binding for the login layout, which sits in a ScrollView root. It exposes the login
 * buttons, the phone input with its country spinner, and four step containers as fields. bind
 * looks up all sixteen children one at a time, in field order, and throws on the first missing ID.
 * A new required view therefore needs a field, a lookup here and a constructor argument together.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;

import com.garvidor.app.demo.R;
import com.firebase.ui.auth.ui.phone.CountryListSpinner;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every view field is final and set once by the private constructor, which only bind calls.
 */
public final class ActivityLoginBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button alternativeLoginButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextInputLayout countryListLayout;

  /**
   * Typed as a plain View because bind only checks that a view with this ID exists and applies no
   * cast.
   */
  @NonNull
  public final View countryListPopupAnchor;

  /**
   * bind casts to this spinner class, so the layout must use it or a subclass.
   */
  @NonNull
  public final CountryListSpinner countrySpinner;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView loginHelpMessage;

  /**
   * The edit text and its TextInputLayout are looked up separately, so each needs its own ID.
   */
  @NonNull
  public final TextInputEditText phoneNumberInput;

  @NonNull
  public final TextInputLayout phoneNumberInputLayout;

  /**
   * A TextView separate from the stepProgress container; both are required.
   */
  @NonNull
  public final TextView progressMessage;

  @NonNull
  public final Button reversedPhoneLoginSmsComposeButton;

  @NonNull
  public final Button reversedPhoneLoginSmsSentButton;

  /**
   * The four step containers are only exposed here. Nothing in this class changes their
   * visibility.
   */
  @NonNull
  public final LinearLayout stepChooseMethod;

  @NonNull
  public final LinearLayout stepProgress;

  @NonNull
  public final LinearLayout stepReversedPhoneLogin;

  @NonNull
  public final LinearLayout stepWelcome;

  private ActivityLoginBinding(@NonNull ScrollView rootView,
      @NonNull Button alternativeLoginButton, @NonNull ImageView logo,
      @NonNull TextInputLayout countryListLayout, @NonNull View countryListPopupAnchor,
      @NonNull CountryListSpinner countrySpinner, @NonNull Button loginButton,
      @NonNull TextView loginHelpMessage, @NonNull TextInputEditText phoneNumberInput,
      @NonNull TextInputLayout phoneNumberInputLayout, @NonNull TextView progressMessage,
      @NonNull Button reversedPhoneLoginSmsComposeButton,
      @NonNull Button reversedPhoneLoginSmsSentButton, @NonNull LinearLayout stepChooseMethod,
      @NonNull LinearLayout stepProgress, @NonNull LinearLayout stepReversedPhoneLogin,
      @NonNull LinearLayout stepWelcome) {
    this.rootView = rootView;
    this.alternativeLoginButton = alternativeLoginButton;
    this.logo = logo;
    this.countryListLayout = countryListLayout;
    this.countryListPopupAnchor = countryListPopupAnchor;
    this.countrySpinner = countrySpinner;
    this.loginButton = loginButton;
    this.loginHelpMessage = loginHelpMessage;
    this.phoneNumberInput = phoneNumberInput;
    this.phoneNumberInputLayout = phoneNumberInputLayout;
    this.progressMessage = progressMessage;
    this.reversedPhoneLoginSmsComposeButton = reversedPhoneLoginSmsComposeButton;
    this.reversedPhoneLoginSmsSentButton = reversedPhoneLoginSmsSentButton;
    this.stepChooseMethod = stepChooseMethod;
    this.stepProgress = stepProgress;
    this.stepReversedPhoneLogin = stepReversedPhoneLogin;
    this.stepWelcome = stepWelcome;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // Added here because inflate was told not to attach. parent must be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so the code after the labeled block knows which lookup
    // failed.
    int id;
    missingId: {
      id = R.id.alternative_login_button;
      Button alternativeLoginButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (alternativeLoginButton == null) {
        break missingId;
      }

      // The logo field uses ID garvidor_logo, so a missing logo is reported under that name.
      id = R.id.garvidor_logo;
      ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.country_list_layout;
      TextInputLayout countryListLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (countryListLayout == null) {
        break missingId;
      }

      id = R.id.country_list_popup_anchor;
      View countryListPopupAnchor = ViewBindings.findChildViewById(rootView, id);
      if (countryListPopupAnchor == null) {
        break missingId;
      }

      id = R.id.country_spinner;
      // If a view with this ID exists but is another type, this throws ClassCastException instead
      // of the missing-ID error.
      CountryListSpinner countrySpinner = (CountryListSpinner) ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_help_message;
      TextView loginHelpMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loginHelpMessage == null) {
        break missingId;
      }

      id = R.id.phone_number_input;
      // Looked up before its layout. Lookup order only decides which ID the error names when
      // several views are absent.
      TextInputEditText phoneNumberInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInput == null) {
        break missingId;
      }

      id = R.id.phone_number_input_layout;
      TextInputLayout phoneNumberInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInputLayout == null) {
        break missingId;
      }

      id = R.id.progress_message;
      TextView progressMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }

      id = R.id.reversed_phone_login_sms_compose_button;
      Button reversedPhoneLoginSmsComposeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (reversedPhoneLoginSmsComposeButton == null) {
        break missingId;
      }

      id = R.id.reversed_phone_login_sms_sent_button;
      Button reversedPhoneLoginSmsSentButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (reversedPhoneLoginSmsSentButton == null) {
        break missingId;
      }

      id = R.id.step_choose_method;
      LinearLayout stepChooseMethod = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (stepChooseMethod == null) {
        break missingId;
      }

      id = R.id.step_progress;
      LinearLayout stepProgress = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (stepProgress == null) {
        break missingId;
      }

      id = R.id.step_reversed_phone_login;
      // A null here ends the block like every other lookup; no view in this layout is optional.
      LinearLayout stepReversedPhoneLogin = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (stepReversedPhoneLogin == null) {
        break missingId;
      }

      id = R.id.step_welcome;
      LinearLayout stepWelcome = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (stepWelcome == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The root is cast to ScrollView last, so a
      // wrong root type shows up only after every child is found.
      return new ActivityLoginBinding((ScrollView) rootView, alternativeLoginButton, logo,
          countryListLayout, countryListPopupAnchor, countrySpinner, loginButton, loginHelpMessage,
          phoneNumberInput, phoneNumberInputLayout, progressMessage,
          reversedPhoneLoginSmsComposeButton, reversedPhoneLoginSmsSentButton, stepChooseMethod,
          stepProgress, stepReversedPhoneLogin, stepWelcome);
    }
    // If only login_button is missing, for example, the lookups stop there and the message ends in
    // id/login_button. Later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
