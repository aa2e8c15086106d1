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

    /**
     * Set through setters, not arguments, so these fields are not restored when the system
     * recreates the fragment.
     */
    private WelcomeActivity.OnIntegrityDialogClickListener callback;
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
        // A non-null neutralButton selects a plain AlertDialog. Null selects the custom layout
        // built in onCreateView.
        if (neutralButton != null)
        {
            // Uses the context stored in onAttach, which runs before onCreateDialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle(title);
            builder.setMessage(desc);
            builder.setNeutralButton(neutralButton, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    // AlertDialog buttons close the dialog themselves, so no dismiss call is
                    // needed here.
                    callback.onAgreeTermsClickListener();
                }
            });

            return builder.create();
        }

        // With no custom view from onCreateView, the default dialog is what the user sees.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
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
                    // Read-more leaves the dialog open so the user can still agree after reading.
                    callback.onReadTermsClickListener();
                }
            });
            tvAgreeTerms.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    callback.onAgreeTermsClickListener();
                    // The custom layout has no built-in button handling, so it must be closed
                    // explicitly.
                    dismiss();
                }
            });

            return rootView;
        }

        // Returns no view, so the AlertDialog keeps its own content instead of being replaced.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
