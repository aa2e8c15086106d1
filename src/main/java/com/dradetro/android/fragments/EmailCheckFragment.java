/*
 * Collects an email address from one text field, checks it locally against a regular expression,
 * and asks a view model to check it remotely. The observed response either goes to the hosting
 * login activity or is shown as a toast. The text watcher copies each non-empty edit into the
 * email field, and both the click handler and the response observer read that field. A text view
 * overlays the input: losing focus clears the field and shows the stored address or the hint
 * there, and regaining focus empties it. Attachment sets the context, host and callback that the
 * listeners use, and detachment clears them.
 */
package com.dradetro.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dradetro.android.R;
import com.dradetro.android.activities.BaseActivity;
import com.dradetro.android.activities.LoginActivity;
import com.dradetro.android.backend.response.CheckEmailResponse;
import com.dradetro.android.callbacks.LoginProcessCallback;
import com.dradetro.android.viewmodels.EmailCheckViewModel;

import java.util.regex.Pattern;

public class EmailCheckFragment extends Fragment
{
    private static final String TAG = "EmailCheckFragment";

    private Context context;
    private EmailCheckViewModel viewModel;
    private LoginProcessCallback callback;
    private BaseActivity baseActivity;

    private TextView tvEmail;
    private EditText edEmail;

    /**
     * The only copy of the typed address once the field is cleared on focus loss; it starts empty,
     * so a press before any typing is rejected.
     */
    private String email = "";

    private View.OnClickListener checkEmailListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // A remote check starts only when the stored address passes isEmailValid; otherwise a
            // toast is shown and no request is made.
            if (!email.isEmpty() && isEmailValid(email))
            {
                viewModel.checkEmailAvailability(email);
            }
            else
            {
                Toast.makeText(context, R.string.email_is_not_valid, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private View.OnFocusChangeListener onFormFocusChanged = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View view, boolean hasFocus)
        {
            // The cast holds because this listener is registered only on edEmail in onCreateView.
            EditText editText = (EditText) view;
            String text;

            if (hasFocus)
            {
                editText.setHintTextColor(getResources().getColor(R.color.color_hint_focus));
                tvEmail.setText("");
            }
            else
            {
                // Clearing the field fires afterTextChanged with empty text, which leaves email
                // untouched, so the address survives and is shown in tvEmail instead.
                editText.setText("");

                String hint = getResources().getString(R.string.email_hint_text);

                if (!email.isEmpty())
                {
                    text = email;
                }
                else
                {
                    text = hint;
                }

                tvEmail.setText(text);
                editText.setHintTextColor(getResources().getColor(R.color.color_white));
            }

            // Passes true when focus leaves the field and false while it is being edited.
            baseActivity.updateImmersiveMode(!hasFocus);
        }
    };

    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            String text = editable.toString();

            // Empty text never overwrites the stored address. Deleting "ab" one character at a
            // time stores "a", then the empty text is ignored, so a later check still sends "a".
            if (!text.isEmpty())
            {
                email = text;
                tvEmail.setText("");
            }

            baseActivity.updateImmersiveMode(!edEmail.hasFocus());
        }
    };

    public static EmailCheckFragment newInstance()
    {
        return new EmailCheckFragment();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        this.context = context;

        // A host that is not a BaseActivity leaves baseActivity null, and the focus and text
        // listeners call it unconditionally.
        if (context instanceof BaseActivity)
        {
            baseActivity = (BaseActivity) context;
        }

        // The observer calls callback unconditionally on a 200 result, so the host must be a
        // LoginActivity for that path.
        if (context instanceof LoginActivity)
        {
            callback = (LoginActivity) context;
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        context = null;
        baseActivity = null;
        callback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so the same view model and its last response survive a
        // configuration change.
        viewModel = ViewModelProviders.of(this).get(EmailCheckViewModel.class);

        LiveData<CheckEmailResponse> checkEmailResponseLiveData = viewModel.getCheckResponseLive();

        // On recreation the retained view model still holds the response that was already handled,
        // so its redelivery is skipped below.
        final CheckEmailResponse handledResponse =
                savedInstanceState != null ? checkEmailResponseLiveData.getValue() : null;

        checkEmailResponseLiveData.observe(this, new Observer<CheckEmailResponse>()
        {
            @Override
            public void onChanged(CheckEmailResponse response)
            {
                // The comparison is by identity, so only the exact object held at recreation is
                // skipped; any new response object is handled, and null values are ignored.
                if (response != null && response != handledResponse)
                {
                    int resultCode = response.getResultCode();

                    if (resultCode == 200)
                    {
                        // The account-exists flag goes into isInWhiteList and the white-listed
                        // flag into isAllowed, and they reach the callback in that order together
                        // with the stored address.
                        boolean isInWhiteList = response.isAccountExist();
                        boolean isAllowed = response.isWhiteListed();

                        callback.onEmailCheckResult(email, isInWhiteList, isAllowed);
                    }
                    else
                    {
                        // The server's message is preferred; without one, a generic request error
                        // string is shown.
                        if (response.getMessage() != null)
                        {
                            Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView;

        // The inflated view is not attached here; the fragment manager adds it to the container.
        rootView = inflater.inflate(R.layout.fragment_email_check, container, false);

        tvEmail = rootView.findViewById(R.id.tv_email);

        edEmail = rootView.findViewById(R.id.ed_email);
        edEmail.addTextChangedListener(textWatcher);
        edEmail.setOnFocusChangeListener(onFormFocusChanged);

        Button btnCheckEmail = rootView.findViewById(R.id.btn_check_email);
        btnCheckEmail.setOnClickListener(checkEmailListener);

        return rootView;
    }

    private boolean isEmailValid(String email)
    {
        Pattern emailPattern = Pattern.compile(
                "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$",
                Pattern.CASE_INSENSITIVE
        );
        return emailPattern.matcher(email).matches();
    }
}
