package app.validation;

/**
 * Valid when the text, without surrounding blanks, has at least MIN_LENGTH characters.
 */
public class PasswordTextWatcher extends ValidatingTextWatcher {

    static final int MIN_LENGTH = 6;

    public PasswordTextWatcher(Listener listener) {
        super(listener);
    }

    @Override
    protected boolean validate(String text) {
        return text.trim().length() >= MIN_LENGTH;
    }
}
