/*
 * Shows dialogs from one shared instance. An indeterminate progress dialog is remembered as
 * activeDialog, so a later removeActiveDialog call can dismiss it. The info alert is not tracked
 * and closes through its own button. A progress dialog stays on screen until removeActiveDialog
 * runs or it is dismissed some other way.
 */
package com.dradetro.android.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradetro.android.R;

public class InfoDialog {
    private static InfoDialog instance;
    /**
     * Refers only to the latest progress dialog; a second show call replaces the reference, so
     * removeActiveDialog reaches only the newest one.
     */
    private AlertDialog activeDialog;

    public static InfoDialog get() {
        if (instance == null) {
            instance = new InfoDialog();
        }

        return instance;
    }

    public void removeActiveDialog () {
        if (activeDialog != null) {
            activeDialog.dismiss();
            // Clearing the field after dismissing makes repeated calls do nothing.
            activeDialog = null;
        }
    }

    public void showIndeterminateProgressDialog (Context context, String message) {
        AlertDialog alertDialog;

        // On API 26 and later, the message goes into tv_progress_info of a custom layout. Older
        // versions use ProgressDialog, which extends AlertDialog, so both fit one variable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_indefinite_progress, null);
            TextView textView = dialogLayout.findViewById(R.id.tv_progress_info);
            textView.setText(message);
            builder.setView(dialogLayout);
            alertDialog = builder.create();
            alertDialog.show();
        } else {
            alertDialog = new ProgressDialog(context);
            ((ProgressDialog) alertDialog).setMessage(message);
            alertDialog.show();
        }

        activeDialog = alertDialog;
    }

    public void showInfoAlertDialog (Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The neutral button only closes the dialog; no result is sent back.
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
