/*
 * Shows a terms dialog in one of two forms, chosen by whether a neutral button label was set. With
 * one, onCreateDialog builds a platform alert with a title, a message and that single button.
 * Without one, the default dialog holds a custom layout from onCreateView with read-more and
 * approve texts. setDialogContent and setCallback must run before the dialog is shown, because
 * both creation paths read those fields. The text fields go into saved state and come back in
 * onCreate, so the same form is rebuilt after recreation.
 */
package com.dradetro.android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dradetro.android.R;
import com.dradetro.android.activities.WelcomeActivity;

public class IntegrityDialogFragment extends DialogFragment
{
    private static final String TAG = "IntegrityDialogFragment";

    private static final String KEY_TITLE = "title";
    private static final String KEY_DESC = "desc";
    private static final String KEY_POSITIVE = "positiveButton";
    private static final String KEY_NEGATIVE = "negativeButton";
    private static final String KEY_NEUTRAL = "neutralButton";

    /**
     * Set through setters, not arguments. The text fields are kept in the saved instance state;
     * the callback is not, so after recreation a click reaches no listener.
     */
    private WelcomeActivity.OnIntegrityDialogClickListener callback;
    /**
     * Set in onAttach and used by the alert builder, which runs while the fragment is attached.
     */
    private Context context;

    private String title;
    private String desc;

    private String positiveButton;
    private String negativeButton;
    private String neutralButton;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On first creation, the fields come from setDialogContent instead, called before the
        // framework creates the dialog.
        if (savedInstanceState != null)
        {
            title = savedInstanceState.getString(KEY_TITLE);
            desc = savedInstanceState.getString(KEY_DESC);
            positiveButton = savedInstanceState.getString(KEY_POSITIVE);
            negativeButton = savedInstanceState.getString(KEY_NEGATIVE);
            neutralButton = savedInstanceState.getString(KEY_NEUTRAL);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_DESC, desc);
        outState.putString(KEY_POSITIVE, positiveButton);
        outState.putString(KEY_NEGATIVE, negativeButton);
        outState.putString(KEY_NEUTRAL, neutralButton);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        this.context = null;
    }

    public void setCallback(WelcomeActivity.OnIntegrityDialogClickListener callback)
    {
        this.callback = callback;
    }

    public void setDialogContent(String title, String desc,
                                 String positiveButton, String negativeButton,
                                 String neutralButton)
    {
        this.title = title;
        this.desc = desc;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The form choice depends only on this label; onCreateView makes the opposite check, so
        // exactly one of the two paths supplies the content.
        if (neutralButton != null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle(title);
            builder.setMessage(desc);
            builder.setNeutralButton(neutralButton, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    if (callback != null)
                    {
                        // The neutral button reports agreement; the alert closes itself after a
                        // button click.
                        callback.onAgreeTermsClickListener();
                    }
                }
            });

            return builder.create();
        }

        // The default dialog stays empty until the view from onCreateView is placed in it.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // In the alert case, the default view is returned instead, so the alert's own title,
        // message and button are what appear.
        if (neutralButton == null)
        {
            View rootView = inflater.inflate(R.layout.fragment_dialog_integrity_policy,
                    container, false);

            TextView tvTitle = rootView.findViewById(R.id.tv_dialog_title);
            TextView tvDesc = rootView.findViewById(R.id.tv_dialog_desc);
            TextView tvReadTerms = rootView.findViewById(R.id.tv_dialog_read_more);
            TextView tvAgreeTerms = rootView.findViewById(R.id.tv_dialog_approve);

            tvTitle.setText(title);
            tvDesc.setText(desc);
            tvReadTerms.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Read-more only notifies and leaves the dialog open.
                    if (callback != null)
                    {
                        callback.onReadTermsClickListener();
                    }
                }
            });
            tvAgreeTerms.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (callback != null)
                    {
                        callback.onAgreeTermsClickListener();
                    }
                    // Dismissal happens even without a callback, so approving always closes the
                    // dialog.
                    dismiss();
                }
            });

            return rootView;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
