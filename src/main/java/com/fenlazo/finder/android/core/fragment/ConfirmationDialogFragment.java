/*
 * Confirms a time zone change: newInstance stores the zone under "timezone", onCreateDialog shows
 * it in customer-facing form, and OK passes the stored zone to the host BaseSettingsActivity's
 * changeTimezone. Cancel only dismisses.
 */
package com.fenlazo.finder.android.core.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialogFragment;

import com.fenlazo.finder.android.core.BaseSettingsActivity;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.finderapi.common.Util;

/**
 * Asks to confirm a new time zone for the account; on OK the settings screen changes it.
 */
public class ConfirmationDialogFragment extends AppCompatDialogFragment {

    private static final String ARG_TIMEZONE = "timezone";

    /**
     * Arguments are kept when the fragment is recreated, so the zone survives a rotation.
     */
    public static DialogFragment newInstance(String finderTimeZone) {
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TIMEZONE, finderTimeZone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment must come from newInstance with a non-null zone; without arguments or a
        // zone, this line or the next throws.
        final String timezone = getArguments().getString(ARG_TIMEZONE);
        // A finder zone such as "US/Central" is named by its part after the '/', as in the account data
        String shownZone = timezone.substring(timezone.indexOf('/') + 1);
        // A zone with no '/' gives indexOf -1, so substring(0) shows the whole name.
        return FinderUtils.getCustomPopupBuilder(getActivity())
                .setTitle(R.string.timezone_settings_button)
                .setMessage(getString(R.string.timezone_change_confirmation, Util.getCustomerFacingTimezone(shownZone)))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    // The full zone, including the part before '/', is passed, not the shortened
                    // name shown.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BaseSettingsActivity) getActivity()).changeTimezone(timezone);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
