/*
 * Collects an email and password for sign-in, checks them locally, and hands valid input to
 * LoginFragmentViewModel, whose LiveData results come back to showFeedbackToUser to close the
 * progress dialog and show a toast or dialog. Each EditText is paired with a TextView. Typing
 * stores the text in the email or password field and blanks the TextView. Losing focus clears the
 * EditText and shows the stored value, or a hint, in the TextView. The host supplies BaseActivity
 * for immersive-mode updates and, when it is a LoginActivity, the LoginProcessCallback told of
 * success.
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
import androidx.lifecycle.ViewModelProviders;

import com.dradetro.android.R;
import com.dradetro.android.activities.BaseActivity;
import com.dradetro.android.activities.LoginActivity;
import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.callbacks.LoginProcessCallback;
import com.dradetro.android.models.UserData;
import com.dradetro.android.utils.InfoDialog;
import com.dradetro.android.utils.LoginOpStatus;
import com.dradetro.android.viewmodels.LoginFragmentViewModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginFragment extends Fragment {
	private static final String TAG = "LoginFragment";
	/**
	 * Bundle key for the flag that picks the title text and is passed back through onLoginSuccess.
	 */
	private static final String ACCOUNT_EXISTS_PARAM = "available-param";
	private static final int MIN_PASSWORD_CHARS = 6;

	private LoginProcessCallback callback;
	private Context context;
	private BaseActivity baseActivity;
	private UserData userData;
	private LoginFragmentViewModel loginFragmentViewModel;

	private boolean isAccountExist;
	private EditText edEmail, edPassword;
	private TextView tvEmail, tvPassword;
	private Pattern textPattern;

	/**
	 * The flag goes into the arguments Bundle so onCreate can read it again when the fragment is
	 * recreated.
	 */
	public static LoginFragment newInstance(boolean isAccountExists) {
		LoginFragment loginFragment = new LoginFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(ACCOUNT_EXISTS_PARAM, isAccountExists);
		loginFragment.setArguments(bundle);
		return loginFragment;
	}

	/**
	 * These hold the last non-empty text typed in each field and outlive the clearing of the
	 * EditText on focus loss; checkAndLogin and processChangePassword read these fields rather
	 * than the views.
	 */
	private String email = "", password = "";

	/**
	 * Can be called before the view exists; onCreateView then shows a non-empty value in tvEmail.
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		if (context instanceof BaseActivity)
			baseActivity = (BaseActivity) context;
		// callback stays null unless the host is a LoginActivity, and showFeedbackToUser calls it
		// on LOGIN_SUCCESS.
		if (context instanceof LoginActivity)
			callback = (LoginProcessCallback) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		context = null;
		baseActivity = null;
		callback = null;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			isAccountExist = getArguments().getBoolean(ACCOUNT_EXISTS_PARAM);
		// Password rule built from lookaheads: at least one lowercase letter, one uppercase letter
		// and one digit anywhere, so "Abc123" matches and "abc123" does not.
		textPattern = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).+$");
		loginFragmentViewModel = ViewModelProviders.of(this).get(LoginFragmentViewModel.class);
		// Observers are tied to this fragment's lifecycle, so LiveData delivers results only while
		// it is at least started.
		loginFragmentViewModel.getLoginOpLiveData().observe(this, loginOpStatus -> showFeedbackToUser(loginOpStatus));
		// Keeps the latest UserData so checkAndLogin can pass it to postLoginData.
		loginFragmentViewModel.getUserData().observe(this, userData -> this.userData = userData);
	}

	private void showFeedbackToUser(LoginOpStatus status) {
		// Closes the progress dialog opened by checkAndLogin or processChangePassword before any
		// outcome is shown; a status matching none of the branches below only closes it.
		InfoDialog.get().removeActiveDialog();
		if (status == LoginOpStatus.LOGIN_SUCCESS) {
			// The stored device token is sent before the host is told of success.
			sendDeviceToken();
			Toast.makeText(context, R.string.login_success, Toast.LENGTH_SHORT).show();
			callback.onLoginSuccess(isAccountExist);
		} else if (status == LoginOpStatus.LOGIN_FAIL) {
			Toast.makeText(context, R.string.login_failed, Toast.LENGTH_SHORT).show();
		} else if (status == LoginOpStatus.CHANGE_PASSWORD_SENT) {
			InfoDialog.get().showInfoAlertDialog(context, getResources().getString(R.string.title_change_password_mail_sent),
					getResources().getString(R.string.desc_change_password_mail_sent));
		} else if (status == LoginOpStatus.CHANGE_PASSWORD_FAIL) {
			InfoDialog.get().showInfoAlertDialog(context, getResources().getString(R.string.change_password),
					getResources().getString(R.string.desc_failed_change_pasword));
		}
	}

	private void sendDeviceToken() {
		String deviceToken = AppInfoSharedPreference.get().getDeviceToken(context);
		// An empty stored token is not sent.
		if (!deviceToken.isEmpty())
			loginFragmentViewModel.sendDeviceToken(deviceToken);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		TextView tvTitle = view.findViewById(R.id.tv_title);
		TextView tvChangePass = view.findViewById(R.id.tv_change_password);
		tvChangePass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				processChangePassword();
			}
		});
		tvEmail = view.findViewById(R.id.tv_email);
		tvPassword = view.findViewById(R.id.tv_password);
		edEmail = view.findViewById(R.id.ed_email);
		edPassword = view.findViewById(R.id.ed_password);
		Button btnLogin = view.findViewById(R.id.btn_login);

		edEmail.addTextChangedListener(textWatcher);
		edEmail.setOnFocusChangeListener(onFormFocusChanged);

		edPassword.addTextChangedListener(textWatcher);
		edPassword.setOnFocusChangeListener(onFormFocusChanged);

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkAndLogin();
			}
		});

		if (isAccountExist)
			tvTitle.setText(R.string.welcome_back);
		else
			tvTitle.setText(R.string.login);

		// A preset email goes into the TextView, not the EditText, the same way focus loss shows a
		// stored value.
		if (email != null && !email.isEmpty())
			tvEmail.setText(email);
		return view;
	}

	/**
	 * Uses the stored email, so a valid address must have been typed before the change-password
	 * text is tapped.
	 */
	private void processChangePassword() {
		if (isEmailValid(email)) {
			InfoDialog.get().showIndeterminateProgressDialog(context, getResources().getString(R.string.info_sending_change_password_email));
			loginFragmentViewModel.forgotPassword(email);
		} else {
			Toast.makeText(context, R.string.email_is_not_valid, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * If the stored fields pass, shows a progress dialog and posts the login; the outcome arrives
	 * through the LiveData observer set in onCreate.
	 */
	private void checkAndLogin() {
		// The email must be given, and the password must have at least MIN_PASSWORD_CHARS (6)
		// characters and match textPattern.
		if (email.isEmpty() || password.length() < MIN_PASSWORD_CHARS || !isTextValid(password)) {
			Toast.makeText(context, R.string.signup_err_text, Toast.LENGTH_LONG).show();
		} else {
			InfoDialog.get().showIndeterminateProgressDialog(context, getResources().getString(R.string.logging_in));
			loginFragmentViewModel.postLoginData(userData, email, password);
		}
	}

	/**
	 * Swaps each field between its EditText and its TextView. On focus the TextView is emptied. On
	 * blur the EditText is cleared and the TextView shows the stored value or the hint.
	 */
	private View.OnFocusChangeListener onFormFocusChanged = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText editText = (EditText) v;
			if (hasFocus) {
				editText.setHintTextColor(getResources().getColor(R.color.color_hint_focus));

				if (editText.getId() == edEmail.getId()) {
					tvEmail.setText("");
				} else if (editText.getId() == edPassword.getId()) {
					tvPassword.setText("");
				}
			} else {
				editText.setText("");

				if (editText.getId() == edEmail.getId()) {
					String hintText = getResources().getString(R.string.email_hint_text);
					if (!email.isEmpty())
						hintText = email;
					tvEmail.setText(hintText);
				} else if (editText.getId() == edPassword.getId()) {
					String hintText = getResources().getString(R.string.password_hint_text);
					// A stored password is shown through the TextView with the password input
					// type; with none, the plain hint is shown.
					if (!password.isEmpty()) {
						hintText = password;
						tvPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					} else {
						tvPassword.setInputType(InputType.TYPE_CLASS_TEXT);
					}
					tvPassword.setText(hintText);
				}

				editText.setHintTextColor(getResources().getColor(R.color.color_white));
			}
			// Immersive mode is requested when a field loses focus and turned off when one gains
			// it.
			baseActivity.updateImmersiveMode(!hasFocus);
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		// Empty text is ignored, so clearing a field, including the clear done on blur, keeps the
		// value stored before.
		@Override
		public void afterTextChanged(Editable editable) {
			String enteredText = editable.toString();
			if (!enteredText.isEmpty()) {
				// One watcher serves both fields, so comparing the Editable by identity with each
				// EditText's text tells which one changed.
				if (editable == edEmail.getText()) {
					email = enteredText;
					tvEmail.setText("");
				} else if (editable == edPassword.getText()) {
					password = enteredText;
					tvPassword.setText("");
				}
			}
			// Immersive mode is on only while neither field has focus.
			baseActivity.updateImmersiveMode(!edEmail.hasFocus() && !edPassword.hasFocus());
		}
	};

	private static boolean isEmailValid(String email) {
		String regex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);

		return matcher.matches();
	}

	private boolean isTextValid(String text) {
		return textPattern.matcher(text).matches();
	}
}
