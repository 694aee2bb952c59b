package app.validation;

/**
 * Valid when a password has been typed; the server checks it.
 */
public class LoginPasswordTextWatcher extends ValidatingTextWatcher {

    public LoginPasswordTextWatcher(Listener listener) {
        super(listener);
    }

    @Override
    protected boolean validate(String text) {
        return !text.isEmpty();
    }
}
