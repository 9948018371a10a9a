package com.fenlazo.finder.android.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.fragment.CancelProgressDialogFragment;
import com.fenlazo.finder.android.core.fragment.CancelServiceSuccessDialogFragment;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.util.LocatorCallback;

/**
 * This screen displays a message asking the user to be sure they want to deactivate their service
 * and will ask a very simple optional exit survey for why the user wanted to cancel the service
 */
public class CancelServiceFeedbackActivity extends BaseActivity {

    /**
     * Defines the reference to the cancellation progress dialog displayed while waiting for the
     * cancellation request to finish on the server side
     */
    private DialogFragment progressDialog;

    @BindView(R.id.edit_optional_feedback)
    protected TrackedEditText editFeedback;

    private InputMethodManager inputMethodManager;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, CancelServiceFeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addChildView(R.layout.activity_cancel_service_feedback);
        // Binding must follow addChildView so that edit_optional_feedback exists in the hierarchy;
        // otherwise the required-view lookup throws.
        ButterKnife.bind(this);
        getFamilyBar().setScreenTitle(getString(R.string.cancel_service_title));
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        AmplitudeTrackerFactory.getInstance().getExitFeedbackViewTrackerBuilder().source("exitSurvey").send();
    }

    /**
     * Called to request the service be cancelled
     */
    @OnClick({R.id.button_cancel_service, R.id.parent_feedback_info, R.id.text_feedback_info})
    void requestCancellation(View view) {
        // Only the cancel button submits. Taps on the info area just hide the keyboard.
        if (view.getId() == R.id.button_cancel_service) {
            showCancelProgressDialog();
            // Feedback is optional. Empty text is still passed to suspendAccount; only the
            // feedback-submitted event is skipped.
            String feedback = editFeedback.getText().toString();
            if (!TextUtils.isEmpty(feedback)) {
                AmplitudeTrackerFactory.getInstance().getExitFeedbackSubmittedTrackerBuilder().send();
            }
            hideKeyBoard();
            AccountManager.suspendAccount(feedback, unsubscribeCallback);
        } else {
            hideKeyBoard();
        }
    }

    /**
     * Private implementation of the {@link LocatorCallback} for unsubscribe requests from the
     * server
     */
    private LocatorCallback<Void> unsubscribeCallback = new LocatorCallback<Void>(this) {
        @Override
        public void handleOnSuccess(Void result) {
            AmplitudeTrackerFactory.getInstance().getAccountUnsubscribeTrackerBuilder().action("unsubscribe").send();
            showCancelSuccessDialog();
            dismissCancelProgressDialog();
        }

        @Override
        public void handleOnFailure(final Exception exception) {
            // A failure only records the error and removes the progress dialog. No message is
            // shown to the user here.
            AmplitudeTrackerFactory.getInstance().getAccountUnsubscribeTrackerBuilder().action("unsubscribe".toString()).error(exception).send();
            dismissCancelProgressDialog();
        }
    };

    /**
     * Display the cancellation progress fragment dialog
     */
    private void showCancelProgressDialog() {
        // The fragment is created once and reused on later attempts. It is not cancelable, so the
        // user cannot back out while the request runs.
        if (progressDialog == null) {
            progressDialog = CancelProgressDialogFragment.newInstance();
        }
        progressDialog.setCancelable(false);
        progressDialog.show(getSupportFragmentManager(), "cancelProgressDialog");
    }

    /**
     * Dismiss the cancellation progress fragment dialog
     */
    private void dismissCancelProgressDialog() {
        // Requires showCancelProgressDialog to have run first; until then progressDialog is null.
        progressDialog.dismiss();
    }

    /**
     * Hide the Keyboard when user click on cancel service button
     */
    public void hideKeyBoard() {
        inputMethodManager.hideSoftInputFromWindow(editFeedback.getWindowToken(), 0);
    }



    /**
     * The success dialog is shown only after the trial lookup succeeds. Its result is passed as
     * the "free_trial" argument, and the dialog cannot be cancelled.
     */
    private void showCancelSuccessDialog() {
        AccountManager.isTrialAccount(new LocatorCallback<Boolean>(this) {
            @Override
            public void handleOnSuccess(Boolean isTrial) {
                DialogFragment subFragment = CancelServiceSuccessDialogFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putBoolean("free_trial", isTrial);
                subFragment.setArguments(bundle);
                subFragment.setCancelable(false);
                subFragment.show(getSupportFragmentManager(), "cancelServiceSuccessDialog");
            }
        });


    }

}
