package app.validation;

import android.text.Editable;
import android.text.TextWatcher;

import app.widget.InputView;

/**
 * Checks a field's text on every change; tells the listener of each change and of each change of
 * validity. Its Listener is InputView.Listener.
 */
public abstract class ValidatingTextWatcher implements TextWatcher, InputView {

    private final Listener listener;
    private boolean valid;

    protected ValidatingTextWatcher(Listener listener) {
        this.listener = listener;
    }

    protected abstract boolean validate(String text);

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean nowValid = validate(s.toString());
        listener.onInputChanged(this, s);
        if (nowValid != valid) {
            valid = nowValid;
            listener.onCheckChanged(this, valid);
        }
    }
}
