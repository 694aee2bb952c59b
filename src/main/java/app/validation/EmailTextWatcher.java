package app.validation;

import android.util.Patterns;

/**
 * Valid when the text is an email address.
 */
public class EmailTextWatcher extends ValidatingTextWatcher {

    public EmailTextWatcher(Listener listener) {
        super(listener);
    }

    @Override
    protected boolean validate(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }
}
