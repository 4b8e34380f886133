package unnamed;

/**
 * Outcome of a login check: already signed in, signed in on the login page, or not signed in.
 */
public interface LoginCallback {
    void onAlreadyLoggedIn();

    void onLoginSuccess();

    void onLoginFailed();
}
