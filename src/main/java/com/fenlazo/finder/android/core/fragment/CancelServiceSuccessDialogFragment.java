/*
 * Shows the cancellation-success message as a dialog fragment and, on OK, calls the host
 * activity's logout. The message text depends on the optional boolean argument "free_trial".
 */
package com.fenlazo.finder.android.core.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialogFragment;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Tells that the service is cancelled (argument "free_trial": the account was a free trial); OK
 * signs out, since a cancelled account can no longer be used.
 */
public class CancelServiceSuccessDialogFragment extends AppCompatDialogFragment {

    /**
     * No arguments are set here, so a caller that wants the trial text must call setArguments with
     * "free_trial" before showing it.
     */
    public static DialogFragment newInstance() {
        return new CancelServiceSuccessDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments and a missing key both count as false, so the regular message is
        // shown.
        boolean freeTrial = getArguments() != null && getArguments().getBoolean("free_trial");
        return FinderUtils.getCustomPopupBuilder(getActivity())
                .setTitle(R.string.cancel_service_success_title)
                .setMessage(freeTrial ? R.string.cancel_service_success_message_trial : R.string.cancel_service_success_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    // The host activity must be a BaseActivity, since it is cast to one here.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BaseActivity) getActivity()).logout();
                    }
                })
                .create();
    }
}
