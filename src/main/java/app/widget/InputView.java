package app.widget;

/**
 * An input whose text is checked as it changes.
 */
public interface InputView {

    boolean isValid();

    interface Listener {
        void onInputChanged(InputView input, CharSequence text);

        void onCheckChanged(InputView input, boolean isValid);
    }
}
