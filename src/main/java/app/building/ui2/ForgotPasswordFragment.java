package app.building.ui2;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.align.android.R;
import com.midanor.building.model.Email;
import com.midanor.building.model.binder.AbstractBinder;
import com.midanor.building.model.binder.ForgotPasswordBinder;

import app.binding.ForgotPasswordBinding;

import app.validation.EmailTextWatcher;

/**
 * Password reset dialog. It can be prefilled with an email passed under "DATA".
 */
public class ForgotPasswordFragment extends ActionDialogFragment {
    private EmailTextWatcher emailWatcher;
    private Email emailModel;
    private EditText emailField;

    public static ForgotPasswordFragment newInstance(String data) {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        Bundle args = new Bundle();
        args.putSerializable("DATA", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ForgotPasswordBinding binding = ForgotPasswordBinding.inflate(inflater, container, false);
        binding.setPresenter(this);
        this.emailModel = new Email();

        Context context = getContext();
        binding.setBinder(new ForgotPasswordBinder(context, emailModel));
        View root = binding.r();

        emailField = root.findViewById(R.id.email);
        emailWatcher = new EmailTextWatcher(this);

        bindViews(root);

        // Falls back to an empty field when no email was passed.
        String prefilledEmail = getArguments().getString("DATA", "");
        // The watcher is attached before setText so the prefilled value is validated and
        // isActionEnabled reflects it immediately.
        emailField.addTextChangedListener(emailWatcher);
        emailField.setText(prefilledEmail);

        View horizontalLine = root.findViewById(R.id.horizontalLine);
        Button closeButton = root.findViewById(R.id.closeButton);
        Button actionButton = root.findViewById(R.id.actionButton);
        TypedValue uiThemeType = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.themeType, uiThemeType, true);
        // Only the "dark" theme type switches the divider and buttons to light variants. Any other
        // value, or no string, keeps the layout defaults.
        if ("dark".equals(uiThemeType.string)) {
            horizontalLine.setBackgroundColor(ContextCompat.c(context, R.color.listItemDividerLight));
            actionButton.setTextColor(ContextCompat.c(context, R.color.light_button));
            closeButton.setTextColor(ContextCompat.c(context, R.color.light_button));
            actionButton.setBackground(ContextCompat.e(context, R.drawable.transparent_button_bg_light));
            closeButton.setBackground(ContextCompat.e(context, R.drawable.transparent_button_bg_light));
        }

        return root;
    }

    @Override
    public void onClickListener(Fragment fragment, View view, AbstractBinder binder) {
        // The model is filled only at click time, with surrounding whitespace trimmed, just before
        // the parent handles the action.
        emailModel.setEmail(emailField.getText().toString().trim());
        super.onClickListener(fragment, view, binder);
    }

    @Override
    protected boolean isActionEnabled() {
        // The action stays disabled until the watcher reports a valid email.
        return emailWatcher.isValid();
    }
}
