/*
 * Collects a password for an account whose email arrives in the fragment arguments, then asks the
 * view model to create the account and reports the result to the hosting login activity.
 * `onCreate` reads the arguments, builds the password rule and observes two view-model streams:
 * the cached user data and the server response. `onCreateView` wires the password field. A text
 * watcher copies typed text into `password`, and a focus listener clears the field on blur and
 * mirrors the stored value into a label. The save button runs `checkAndSignup`, which reads
 * `userData`, so the user-data observer has to have delivered a value before the first save.
 */
package com.dradetro.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dradetro.android.R;
import com.dradetro.android.activities.BaseActivity;
import com.dradetro.android.activities.LoginActivity;
import com.dradetro.android.backend.response.BasicResponse;
import com.dradetro.android.callbacks.LoginProcessCallback;
import com.dradetro.android.models.UserData;
import com.dradetro.android.utils.InfoDialog;
import com.dradetro.android.viewmodels.CreateAccountViewModel;

import java.util.regex.Pattern;

public class CreateAccountFragment extends Fragment {

    private static final String TAG = "LoginFragment";
    /**
     * Lower bound on password length, checked together with `textPattern` in `checkAndSignup`.
     */
    private static final int MIN_PASSWORD_CHARS = 6;
    private static final String EMAIL_PARAMS = "email-param";
    private static final String WHITE_LISTED_PARAMS = "is-white-listed-param";

    private BaseActivity baseActivity;
    private Context context;
    private LoginProcessCallback callback;
    private CreateAccountViewModel viewModel;
    private Pattern textPattern;

    private String email = "";
    private String password = "";
    private boolean isWhiteListed;
    private UserData userData;

    private TextView tvPassword;
    private EditText edPassword;

    /**
     * Stores the email and white-list flag in the arguments bundle, which the framework restores
     * when it recreates the fragment; `onCreate` reads them back.
     */
    public static CreateAccountFragment newInstance(String email, boolean isWhiteListed) {
        CreateAccountFragment fragment = new CreateAccountFragment();
        Bundle args = new Bundle();
        args.putString(EMAIL_PARAMS, email);
        args.putBoolean(WHITE_LISTED_PARAMS, isWhiteListed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
        if (context instanceof LoginActivity) {
            callback = (LoginActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
        baseActivity = null;
        callback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, `email` stays "" and `isWhiteListed` stays false, so `checkAndSignup`
        // always rejects the input.
        if (getArguments() != null) {
            email = getArguments().getString(EMAIL_PARAMS);
            isWhiteListed = getArguments().getBoolean(WHITE_LISTED_PARAMS);
        }

        // The three lookaheads require at least one lowercase letter, one uppercase letter and one
        // digit anywhere in the text. For example "Abcde1" matches, while "abcde1" fails for lack
        // of an uppercase letter.
        textPattern = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).+$");

        viewModel = ViewModelProviders.of(this).get(CreateAccountViewModel.class);
        // Caches the latest user data; `checkAndSignup` fills in its empty fields and sends it.
        viewModel.getUserData().observe(this, new Observer<UserData>() {
            @Override
            public void onChanged(@Nullable UserData userData) {
                CreateAccountFragment.this.userData = userData;
            }
        });

        // Dismisses the progress dialog opened by `checkAndSignup` in both branches. Result code
        // 200 hands the email to the login callback; any other code shows the server message, or a
        // generic error text when there is no message.
        viewModel.getResponseLive().observe(this, new Observer<BasicResponse>() {
            @Override
            public void onChanged(@Nullable BasicResponse basicResponse) {
                InfoDialog.get().removeActiveDialog();
                if (basicResponse.getResultCode() == 200) {
                    callback.onSuccessCreateAccount(email);
                } else {
                    if (basicResponse.getMessage() != null) {
                        Toast.makeText(context, basicResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_account, container, false);

        TextView tvEmail = rootView.findViewById(R.id.tv_email);
        tvPassword = rootView.findViewById(R.id.tv_password);
        edPassword = rootView.findViewById(R.id.ed_password);
        TextView tvWhiteListStatus = rootView.findViewById(R.id.tv_white_list_status);
        Button btnSave = rootView.findViewById(R.id.btn_create_account);

        // The white-list flag picks both the status text and the button label.
        if (isWhiteListed) {
            tvWhiteListStatus.setText(R.string.white_list_desc);
            btnSave.setText(R.string.create_account);
        } else {
            tvWhiteListStatus.setText("");
            btnSave.setText(R.string.btn_save_txt);
        }

        // The email label is set only for a non-empty email; otherwise it keeps the layout's text.
        if (email != null && !email.isEmpty()) {
            tvEmail.setText(email);
        }

        edPassword.addTextChangedListener(textWatcher);
        edPassword.setOnFocusChangeListener(onFormFocusChanged);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAndSignup();
            }
        });

        return rootView;
    }

    private void checkAndSignup() {
        // All three checks must pass. "Abc1" fails the length check, "abcdef" passes the length
        // check but fails the pattern, and "Abcde1" passes both.
        if (!email.isEmpty() && password.length() >= MIN_PASSWORD_CHARS && isTextValid(password)) {
            // The dialog stays open until the response observer removes it.
            InfoDialog.get().showIndeterminateProgressDialog(context, getResources().getString(R.string.creating_profile));
            // An empty username or name is replaced by a placeholder string resource before
            // sending.
            if (userData.getUsername().isEmpty()) {
                userData.setUsername(getResources().getString(R.string.no_data_symbol));
            }
            if (userData.getName().isEmpty()) {
                userData.setName(getResources().getString(R.string.no_data_symbol));
            }
            // The email from the arguments overrides whatever email the cached user data holds.
            userData.setEmail(email);
            viewModel.createAccount(userData, password);
        } else {
            Toast.makeText(context, R.string.signup_err_text, Toast.LENGTH_LONG).show();
        }
    }

    private boolean isTextValid(String text) {
        // `matches()` tests the whole string, and the pattern's trailing `.+` accepts any
        // characters beyond the required ones.
        return textPattern.matcher(text).matches();
    }

    /**
     * On focus, the hint color changes and the password label is cleared. On blur, the field
     * itself is emptied, and the label shows either the stored password, masked, or the hint text.
     * Immersive mode follows focus: off while editing, on after.
     */
    private View.OnFocusChangeListener onFormFocusChanged = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean inFocus) {
            EditText editText = (EditText) view;
            if (inFocus) {
                editText.setHintTextColor(getResources().getColor(R.color.color_hint_focus));
                if (editText.getId() == edPassword.getId()) {
                    tvPassword.setText("");
                }
            } else {
                // Clearing the field triggers the text watcher, which skips empty text, so
                // `password` keeps the typed value.
                editText.setText("");
                if (editText.getId() == edPassword.getId()) {
                    String temp = getResources().getString(R.string.password_hint_text);
                    if (!password.isEmpty()) {
                        temp = password;
                        // The password input type on the label masks the text it displays.
                        tvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        tvPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    tvPassword.setText(temp);
                }
                editText.setHintTextColor(getResources().getColor(R.color.color_white));
            }

            baseActivity.updateImmersiveMode(!inFocus);
        }
    };

    /**
     * Only `afterTextChanged` does work; the other two callbacks are empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String temp = editable.toString();
            // Empty text is skipped. This covers the clear done on blur, and it also means
            // deleting every character leaves `password` at its last non-empty value.
            if (!temp.isEmpty()) {
                // Compares by identity with the password field's own `Editable`, so only that
                // field updates `password`.
                if (editable == edPassword.getText()) {
                    password = temp;
                    tvPassword.setText("");
                }
            }

            // Immersive mode is switched on whenever the password field does not have focus.
            baseActivity.updateImmersiveMode(!edPassword.hasFocus());
        }
    };
}
