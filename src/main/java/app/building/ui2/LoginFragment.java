package app.building.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.align.android.R;
import com.midanor.building.model.AuthenticationResponse;

import app.validation.EmailTextWatcher;
import app.validation.LoginPasswordTextWatcher;
import app.validation.ValidatingTextWatcher;
import app.widget.InputView;

import app.support.CredentialStore;
import app.support.DialogNavigator;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Login screen. The typed email is kept in the "UI" preferences and restored into the field each
 * time c1 runs.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, Response.Listener<AuthenticationResponse>, TextView.OnEditorActionListener {
    private SharedPreferences prefs;
    private EditText emailField;
    private EditText passwordField;
    private ValidatingTextWatcher emailWatcher;
    private ValidatingTextWatcher passwordWatcher;
    private View loginButton;
    private View forgotButton;
    private boolean loginInProgress;
    private ProgressBar progressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Private preferences holding the last typed email under "EMAIL_INPUT_FIELD".
        prefs = context.getSharedPreferences("UI", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        LoginFieldListener fieldListener = new LoginFieldListener();

        emailWatcher = new EmailTextWatcher(fieldListener);
        passwordWatcher = new LoginPasswordTextWatcher(fieldListener);

        emailField = root.findViewById(R.id.email);
        emailField.addTextChangedListener(emailWatcher);
        passwordField = root.findViewById(R.id.password);
        passwordField.addTextChangedListener(passwordWatcher);
        passwordField.setOnEditorActionListener(this);

        loginButton = root.findViewById(R.id.login);
        loginButton.setOnClickListener(this);
        forgotButton = root.findViewById(R.id.forgot);
        forgotButton.setOnClickListener(this);
        progressBar = root.findViewById(R.id.loginProgressBar);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // setText fires emailWatcher, which writes the same value back to preferences and
        // re-evaluates the login button.
        emailField.setText(prefs.getString("EMAIL_INPUT_FIELD", ""));
    }

    @Override
    public boolean injectDependencies(Context context) {
        super.injectDependencies(context);
        // Returns true when either the user id or the token is empty.
        return TextUtils.isEmpty(repository.getUserId()) || TextUtils.isEmpty(repository.getToken());
    }

    @Override
    public void onClick(View clicked) {
        switch (clicked.getId()) {
            case R.id.forgot:
                DialogNavigator.showStringDialog(getFragmentManager(), emailField.getText().toString());
                break;

            case R.id.login:
                attemptLogin();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The keyboard's Done action logs in only when both fields are valid. Returning false
        // leaves the event unconsumed.
        if (actionId == EditorInfo.IME_ACTION_DONE && areFieldsValid()) {
            attemptLogin();
        }
        return false;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The flag is cleared in both result callbacks so another attempt becomes possible.
        loginInProgress = false;
        super.showError(error, R.string.the_username_or_password_is_incorrect);
        // After a failure, stored credentials are cleared and the button replaces the progress
        // bar.
        CredentialStore.clearCredentials(getContext());
        showLoginForm();
    }

    @Override
    public void onResponse(AuthenticationResponse authenticationResponse) {
        loginInProgress = false;
        onLoginSuccess(authenticationResponse);
    }

    private void saveEmailInput(InputView textWatcher, CharSequence text) {
        // Only the email field is persisted; password edits pass through without being saved.
        if (textWatcher == emailWatcher) {
            prefs.edit().putString("EMAIL_INPUT_FIELD", text.toString()).apply();
        }
    }

    private void attemptLogin() {
        // Ignores repeat taps while a request is pending, and any attempt when no presenter is
        // available.
        if (loginInProgress || presenter == null) {
            return;
        }

        showLoginProgress();
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        Context context = getContext();
        CredentialStore.storeCredential(context, password, "password");
        CredentialStore.storeCredential(context, email, "email");

        presenter.S(
                email,
                password,
                this,
                this
        );

        loginInProgress = true;
    }

    private void onLoginSuccess(AuthenticationResponse response) {
        String token = response.getToken();
        String userId = response.getUserId();
        repository.saveString("token", token);
        repository.saveString("userId", userId);
        redirectToMain(getContext());
    }

    private boolean areFieldsValid() {
        return emailWatcher.isValid() && passwordWatcher.isValid();
    }

    private void updateLoginButton() {
        // Enabled only while both the email and password watchers report valid.
        loginButton.setEnabled(areFieldsValid());
    }

    private void showLoginForm() {
        loginButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void showLoginProgress() {
        loginButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private class LoginFieldListener implements ValidatingTextWatcher.Listener {
        @Override
        public void onInputChanged(InputView textWatcher, CharSequence text) {
            saveEmailInput(textWatcher, text);
        }

        @Override
        public void onCheckChanged(InputView textWatcher, boolean isValid) {
            updateLoginButton();
        }
    }
}
