/*
 * Builds an indeterminate progress dialog with the cancel-in-progress message, held in a dialog
 * fragment so the fragment manager shows, dismisses and recreates it.
 */
package com.fenlazo.finder.android.core.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialogFragment;

import com.fenlazo.finder.android.core.R;

/**
 * Spinner shown while the service cancellation runs on the server.
 */
public class CancelProgressDialogFragment extends AppCompatDialogFragment {

    public static DialogFragment newInstance() {
        return new CancelProgressDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // No progress value is ever set, so the dialog shows a spinner rather than a bar.
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(R.string.cancel_service_in_progress));
        return dialog;
    }
}
