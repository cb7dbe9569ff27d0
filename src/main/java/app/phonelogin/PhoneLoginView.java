package app.phonelogin;

/**
 * Represents the view driven by a PhoneLoginPresenter.
 */
public interface PhoneLoginView {

    /**
     * Shows the initial login screen that allows the user to input the phone number.
     */
    void showPhoneInput();

    /**
     * Shows the SMS composer used to send the verification SMS.
     */
    void showSmsComposer();

    /**
     * Shows the screen displayed while the SMS nonce is verified.
     */
    void showVerifying();

    /**
     * Shows an error when sending the verification SMS.
     * @param error The error to be shown. A null value means no error.
     */
    void setError(String error);

    /**
     * Shows the retry state after a failed attempt.
     */
    void showRetry();

    /**
     * Shows a loading state.
     */
    void showLoading();

    /**
     * Shows a message.
     * @param resourceId The resource of the message.
     */
    void showMessage(int resourceId);

    /**
     * Listener for when the login has been succeeded.
     */
    void onLoginSucceeded();

    /**
     * Listener for when the authentication has been made.
     */
    void onAuthenticated();
}
