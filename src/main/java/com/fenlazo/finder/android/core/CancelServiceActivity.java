package com.fenlazo.finder.android.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * First step of cancelling the service in the app: go on to the feedback screen that suspends
 * the account, or call customer care instead.
 */
public class CancelServiceActivity extends BaseActivity {

    TrackedTextView textContinueCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.activity_cancel_service);
        ButterKnife.bind(this);
        // The title goes on the shared family bar after the child layout is added and bound.
        getFamilyBar().setScreenTitle(getString(R.string.cancel_service_title));
    }

    /**
     * Package-private so a click binding in this package can call it.
     */
    void requestCancelServiceFeedbackView() {
        CancelServiceFeedbackActivity.newInstance(this);
    }

    void requestCallSupportDialog() {
        // The negative button only dismisses. Only the positive button opens the dialer.
        FinderUtils.getDialog(FinderUtils.getCustomPopupBuilder(this)
                .setMessage(R.string.cancel_service_call_support_message)
                .setPositiveButton(R.string.cancel_service_call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only fills in the dialer, so no call permission is needed
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.support_phone_number))));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null))
                .show();
    }
}
