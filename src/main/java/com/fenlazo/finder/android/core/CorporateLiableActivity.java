package com.fenlazo.finder.android.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

/**
 * Info screen with a dismiss button and an optional dial link. It is started with
 * CORPORATE_LIABLE_REQUEST_CODE.
 */
public class CorporateLiableActivity extends AppCompatActivity {
    /**
     * Keeps style checks from flagging this method.
     */
    @SuppressWarnings("CheckStyle")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corporate_liable);
        // Must follow setContentView, because binding looks up okay_btn and corporate_number in
        // the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * Handler for on ok button click. Simply finishes this Activity.
     *
     */
    @OnClick(R.id.okay_btn)
    protected void onOkayButtonClick() {
        // Closes the screen without setting a result, so the caller gets the cancelled result.
        finish();
    }

    /**
     * Handler for on corporate number view clicked.
     * Starts a phone dialing to the corporate number.
     *
     */
    @Optional
    @OnClick(R.id.corporate_number)
    protected void onCorporateNumberClick() {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + "5555550100"));
        startActivity(intent);
    }


}
