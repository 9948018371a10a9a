/*
 * Edits the notification choices of a ScheduleCheck passed in the intent under the SCHEDULE_CHECK
 * key. onCreate reads the check, then fills four checkboxes and the e-mail field from it. The done
 * button copies the widgets back into that object and returns it under the same key with
 * RESULT_OK. The check must be present before any widget is filled, so an intent without it fails
 * in onCreate. Only done sets a result; leaving any other way returns none.
 */
package com.fenlazo.finder.android.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.model.ScheduleCheck;

/**
 * How the parent hears of a schedule check: push, text, e-mail, and an e-mail to someone else.
 * Done returns the check with these settings to the schedule screen (request 2007); back leaves
 * them as they were.
 */
public class ScheduleCheckNotificationSettingsActivity extends BaseActivity {

    private ScheduleCheck scheduleCheck;

    private CheckBox pushCheckBox;
    private CheckBox textCheckBox;
    private CheckBox emailCheckBox;
    private CheckBox thirdPartyEmailCheckBox;
    private EditText thirdPartyEmailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.schedule_check_notification_settings);
        getFamilyBar().setScreenTitle(getString(R.string.schedule_check_notification_settings_title));
        scheduleCheck = (ScheduleCheck) getIntent().getSerializableExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK");

        pushCheckBox = (CheckBox) findViewById(R.id.notification_push);
        textCheckBox = (CheckBox) findViewById(R.id.notification_text);
        emailCheckBox = (CheckBox) findViewById(R.id.notification_email);
        thirdPartyEmailCheckBox = (CheckBox) findViewById(R.id.notification_third_party_email);
        thirdPartyEmailEditText = (EditText) findViewById(R.id.third_party_email_edit_text);

        // The push and text labels come from the mobile notification strings and the e-mail label
        // from the settings strings; the third-party box keeps the text its layout gives it.
        pushCheckBox.setText(R.string.mobile_notification_push);
        textCheckBox.setText(R.string.mobile_notification_text);
        emailCheckBox.setText(R.string.notification_settings_email);

        pushCheckBox.setChecked(scheduleCheck.isNotifyParentViaPush());
        textCheckBox.setChecked(scheduleCheck.isNotifyParentViaSMS());
        emailCheckBox.setChecked(scheduleCheck.isNotifyParentViaEmail());
        thirdPartyEmailCheckBox.setChecked(scheduleCheck.isNotifyThirdPartyViaEmail());
        thirdPartyEmailEditText.setText(scheduleCheck.getThirdPartyEmail());

        findViewById(R.id.notification_settings_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scheduleCheck.setNotifyParentViaPush(pushCheckBox.isChecked());
                scheduleCheck.setNotifyParentViaSMS(textCheckBox.isChecked());
                scheduleCheck.setNotifyParentViaEmail(emailCheckBox.isChecked());
                scheduleCheck.setNotifyThirdPartyViaEmail(thirdPartyEmailCheckBox.isChecked());
                // Trimmed so spaces around the address are not stored; an empty field stores an
                // empty string even when the third-party box is checked.
                scheduleCheck.setThirdPartyEmail(thirdPartyEmailEditText.getText().toString().trim());
                // The check goes back under the same key as the incoming extra, so the caller
                // reads input and result with one name.
                setResult(RESULT_OK, new Intent().putExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK", scheduleCheck));
                finish();
            }
        });
    }
}
