package app.building.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.align.android.R;
import com.midanor.building.model.NewPasswordObject;
import com.midanor.building.model.binder.AbstractBinder;
import com.midanor.building.model.binder.ChangePasswordBinder;

import app.binding.ChangePasswordBinding;

import app.validation.PasswordTextWatcher;

/**
 * Dialog for entering a new password. The model is read from the field only when the action is
 * clicked.
 */
public class ChangePasswordFragment extends ActionDialogFragment {
    private PasswordTextWatcher passwordWatcher;
    private NewPasswordObject passwordModel;
    private EditText passwordField;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ChangePasswordBinding binding = ChangePasswordBinding.inflate(inflater, container, false);
        binding.setPresenter(this);
        this.passwordModel = new NewPasswordObject();
        binding.setBinder(new ChangePasswordBinder(getContext(), passwordModel));

        View root = binding.r();
        passwordField = root.findViewById(R.id.password);
        passwordWatcher = new PasswordTextWatcher(this);
        // Attached before any input, so validity tracks every edit from the start.
        passwordField.addTextChangedListener(passwordWatcher);

        bindViews(root);
        return root;
    }

    @Override
    public void onClickListener(Fragment fragment, View view, AbstractBinder binder) {
        // Leading and trailing spaces are trimmed before the parent submits the model. Validation
        // in the watcher saw the untrimmed text.
        passwordModel.setPassword(passwordField.getText().toString().trim());
        super.onClickListener(fragment, view, binder);
    }

    @Override
    protected boolean isActionEnabled() {
        // The action is enabled only while the watcher reports a valid password.
        return passwordWatcher.isValid();
    }
}
