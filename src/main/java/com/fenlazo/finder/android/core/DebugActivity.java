/*
 * Runs a developer screen whose buttons act on app state and config. onCreate inflates the layout
 * and lets ButterKnife bind the views and attach the click handlers. The flag buttons flip a
 * boolean property in Conf and relabel themselves, and another button reports permission checks.
 * Other handlers crash the app on purpose, clear caches and restart the process, reset a mock
 * account by reflection, or reset the upgrade prompt date. Two dialogs show device and build
 * details. Two listeners rewrite the stored live-config fetch time, one changing the time of day
 * and one the date, each leaving the other part alone.
 */
package com.fenlazo.finder.android.core;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.ui.WMTextView;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.finder.android.core.util.LocatorTimePickerDialog;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.gavfour.android.analytics.TrackedAppCompatActivity;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.java.Conf;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

public class DebugActivity extends TrackedAppCompatActivity {

    private int counter = 0;

    @BindView(R.id.crash_now_button)
    TrackedButton crashBtn;

    @BindView(R.id.clear_mock_authtoken)
    TrackedButton clearMockAuthBtn;

    @BindView(R.id.clear_cache_button)
    TrackedButton clearCacheBtn;

    @BindView(R.id.environments)
    Spinner environmentsSpinner;

    @BindView(R.id.rate_my_app)
    TrackedButton rateMyAppBtn;

    @BindView(R.id.permissions)
    TrackedButton permissionsBtn;

    @BindView(R.id.permission_text)
    TrackedTextView permissionsText;

    @BindView(R.id.force_upgrade_section)
    WMTextView forceUpgradeSectionView;

    @BindView(R.id.enable_carousel_image_set_a)
    TrackedButton enableCarouselImageSetA;

    @BindView(R.id.enable_carousel_image_set_b)
    TrackedButton enableCarouselImageSetB;

    @BindView(R.id.enable_carousel_image_set_c)
    TrackedButton enableCarouselImageSetC;

    @BindView(R.id.enable_single_icon_view)
    TrackedButton enableSingleIconView;

    @BindView(R.id.enable_step_header)
    TrackedButton enableStepHeader;

    @BindView(R.id.force_upgrade_date_picker)
    TrackedButton forceUpgradeDatePicker;

    @BindView(R.id.force_upgrade_time_picker)
    TrackedButton forceUpgradeTimePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.debug);
        // Must follow setContentView, because bind looks the views up in the current layout.
        ButterKnife.bind(this);

    }

    @OnClick(R.id.enable_carousel_image_set_a)
    void onClickCarouselImageSetA() {

        // Inverts the current flag: if the property reads true, enabled becomes false, and the
        // opposite value is written back.
        boolean enabled = !Conf.getBool("OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_A");

        // Stored as the string "true" or "false"; the label then shows the new state, e.g. "Enable
        // Carousel Image Set A: true".
        Conf.putProperty("OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_A", Boolean.toString(enabled));
        enableCarouselImageSetA.setText(String.format("Enable Carousel Image Set A: %s", enabled));
        Toast.makeText(this, R.string.debug_optimizely_toast, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.enable_carousel_image_set_b)
    void onClickCarouselImageSetB() {

        // Same toggle pattern as set A, applied to the set B property and button.
        boolean enabled = !Conf.getBool("OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_B");

        Conf.putProperty("OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_B", Boolean.toString(enabled));
        enableCarouselImageSetB.setText(String.format("Enable Carousel Image Set B: %s", enabled));
        Toast.makeText(this, R.string.debug_optimizely_toast, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.enable_carousel_image_set_c)
    void onClickCarouselImageSetC() {

        // Same toggle pattern, for the set C property and button.
        boolean enabled = !Conf.getBool("OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_C");

        Conf.putProperty("OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_C", Boolean.toString(enabled));
        enableCarouselImageSetC.setText(String.format("Enable Carousel Image Set C: %s", enabled));
        Toast.makeText(this, R.string.debug_optimizely_toast, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.enable_single_icon_view)
    void onClickSingleIconView() {

        // Same toggle pattern, for the single icon view property and button.
        boolean enabled = !Conf.getBool("OPTIMIZELY_ENABLE_SINGLE_ICON_VIEW");

        Conf.putProperty("OPTIMIZELY_ENABLE_SINGLE_ICON_VIEW", Boolean.toString(enabled));
        enableSingleIconView.setText(String.format("Enable Single Icon View: %s", enabled));
        Toast.makeText(this, R.string.debug_optimizely_toast, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.enable_step_header)
    void onClickStepHeader() {

        // Same toggle pattern, for the step header property and button.
        boolean enabled = !Conf.getBool("OPTIMIZELY_ENABLE_STEP_HEADER");

        Conf.putProperty("OPTIMIZELY_ENABLE_STEP_HEADER", Boolean.toString(enabled));
        enableStepHeader.setText(String.format("Enable Step Header: %s", enabled));
        Toast.makeText(this, R.string.debug_optimizely_toast, Toast.LENGTH_LONG).show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @OnClick(R.id.permissions)
    void testPermissions() {
        // Builds one "name: result" line per check, with star lines between groups; permission
        // groups and single permissions are both passed to the same hasPermission call.
        String report = "CALL_GRP: " + DeviceUtils.hasPermission(this, Manifest.permission_group.PHONE)
                + "\nREAD_PHONE_STATE: " + DeviceUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)
                + "\nCALL_PHONE: " + DeviceUtils.hasPermission(this, Manifest.permission.CALL_PHONE)
                + "\n**************"
                + "\nCAMERA_GRP: " + DeviceUtils.hasPermission(this, Manifest.permission_group.CAMERA)
                + "\n**************"
                + "\nCONTACTS_GRP: " + DeviceUtils.hasPermission(this, Manifest.permission_group.CONTACTS)
                + "\n**************"
                + "\nLOCATION_GRP: " + DeviceUtils.hasPermission(this, Manifest.permission_group.LOCATION)
                + "\n**************"
                + "\nSMS_GRP: " + DeviceUtils.hasPermission(this, Manifest.permission_group.SMS)
                + "\n**************"
                + "\nSTORAGE_GRP:  " + DeviceUtils.hasPermission(this, Manifest.permission_group.STORAGE)
                + "\n";
        permissionsText.setText(report);
    }

    /**
     * Replaces only the hour and minute of the stored fetch time and keeps its date, seconds and
     * milliseconds; e.g. a stored 10:15 with 18:30 picked becomes 18:30 on the same day.
     */
    private LocatorTimePickerDialog.OnTimeSetListener liveConfigTimeListener = new LocatorTimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Date date = LocatorSharedPreferences.getLiveConfigFetchTime(DebugActivity.this);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
            cal.set(Calendar.MINUTE, minute);
            LocatorSharedPreferences.putLiveConfigFetchTime(DebugActivity.this, cal.getTime());
        }
    };

    /**
     * Replaces the year, month and day of the stored fetch time and keeps its time of day; the
     * month arrives zero-based from DatePickerDialog, which is what Calendar.MONTH expects, so it
     * is passed through unchanged.
     */
    private DatePickerDialog.OnDateSetListener liveConfigDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Date date = LocatorSharedPreferences.getLiveConfigFetchTime(DebugActivity.this);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DATE, dayOfMonth);
            LocatorSharedPreferences.putLiveConfigFetchTime(DebugActivity.this, cal.getTime());
        }
    };

    @OnClick(R.id.crash_now_button)
    void forceCrash() {
        // Not caught anywhere in the handler, so it reaches the thread's uncaught-exception
        // handling and ends the app; the nested cause gives the trace two levels.
        throw new RuntimeException("TEST CRASH", new Exception("Cause"));
    }

    @OnClick(R.id.clear_cache_button)
    void clearCacheAndExit() {
        // Both the stored preferences cache and the in-memory DataStore are cleared before the
        // restart, so the new process starts without either.
        LocatorSharedPreferences.clearCache(this);
        DataStore.clear();
        // Uses the application context because triggerRebirth restarts the app in a new process
        // right after this call.
        Toast.makeText(getApplicationContext(), "Cache Cleared", Toast.LENGTH_LONG).show();
        // ProcessPhoenix relaunches the app in a new process and kills the current one.
        ProcessPhoenix.triggerRebirth(this);
    }

    @OnClick(R.id.clear_mock_authtoken)
    void clearMockAuthToken() {
        try {
            // Looked up by name, so there is no compile-time dependency on the class; invoke(null)
            // only works if clearAccount is static and takes no arguments.
            Class<?> mockAuth = Class.forName("com.fenlazo.finder.android.core.api.MockFinder");
            Method method = mockAuth.getDeclaredMethod("clearAccount");
            method.invoke(null);
            Toast.makeText(getApplicationContext(), "auth token reset", Toast.LENGTH_LONG).show();
        }
        catch (Exception e) {
            // Any failure lands here, whether the class or method is absent or clearAccount itself
            // throws.
            Toast.makeText(getApplicationContext(), "auth token WAS NOT rest", Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(2131689790)
    void showDebugDialog() {
        getDebugDialog().show();
    }

    @OnClick(2131689791)
    void showPhoneDetailsDialog() {
        getPhoneDetailsDialog().show();
    }

    @OnClick(R.id.rate_my_app)
    void showRateMyAppDialog() {
        Ratings.showDialog(this);
    }

    @OnClick(2131689802)
    void resetUpgradeMessagePromptTime() {
        // Resets the stored date that controls the general upgrade-message alert.
        LocatorSharedPreferences.resetGeneralUpgradeMessageAlertDate(this);
        Toaster.makeText(this, R.string.debug_activity_upgrade_message_promt_time_reset);
    }

    /**
     * Builds the dialog without showing it; the caller calls show.
     */
    public AppCompatDialog getPhoneDetailsDialog() {
        CustomPopupBuilder popup = FinderUtils.getCustomPopupBuilder(this);
        String phone = Utils.getNativePhoneNumber();
        float density = FinderUtils.getDeviceDensity(this);
        String osVer = Build.VERSION.RELEASE;
        String model = Build.MODEL;

        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Both values are per-app heap limits in megabytes: the normal limit and the limit for
        // apps that request a large heap.
        int minMemory = activityManager.getMemoryClass();
        int maxMemory = activityManager.getLargeMemoryClass();
        popup.setMessage("[Phone] " + phone + "\n"
                + "[Device Density] " + density + "\n"
                + "[OS] " + osVer + "\n"
                + "[Model] " + model + "\n"
                + "[Min Memory]" + minMemory + "\n"
                + "[Max Memory]" + maxMemory + "\n");
        popup.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return popup.create();
    }

    /**
     * Builds, but does not show, a dialog listing the app version, git revisions, carrier, API
     * version, configured URLs and the rating prompt timing.
     */
    public AppCompatDialog getDebugDialog() {
        CustomPopupBuilder popup = FinderUtils.getCustomPopupBuilder(this);

        StringBuilder sb = new StringBuilder();


        sb.append("[version] ").append(FenlaZoApplication.getVersion())
                .append("\n");

        String agr = Conf.getStr("app_git_revision");
        // Shortens the revision to seven characters; a non-null value shorter than that makes
        // substring throw, so the dialog is not built.
        if (agr != null) {
            sb.append("\n").append("[agr] ").append(agr.substring(0, 7));
        }

        String cgr = Conf.getStr("core_git_revision");
        if (cgr != null) {
            sb.append("\n").append("[cgr] ").append(cgr.substring(0, 7));
        }

        String mgr = Conf.getStr("mobilejava_git_revision");
        if (mgr != null) {
            sb.append("\n").append("[mgr] ").append(mgr.substring(0, 7));
        }


        sb.append("\n").append("\n")
                .append("[Carrier] ")
                .append(Conf.getStr("carrier"))
                .append("\n").append("\n")
                .append("[API Version] ")
                .append(Conf.getStr("api_version"));

        // Only shown in the "tmofw" flavor; this build is the "sfl" flavor
        if ("sfl".equals("tmofw")) {
            sb.append("\n").append("\n").append("[TMOFW Login URL] ").append(Conf.getStr("LOGIN_URL"));
        }

        // TIME DIFF is (rating date − now) / 86,400,000 ms, with long division truncating toward
        // zero; e.g. a date 36 hours ahead shows 1 days, and a past date shows a negative count.
        sb.append("\n").append("\n")
                .append("[Server URL] ")
                .append(Conf.getStr("server_url"))
                .append("\n").append("\n")
                .append("[Service URL] ")
                .append(DataStore.getServiceUrl())
                .append("\n").append("\n")
                .append("[IPhone Provisioning URL] ")
                .append(Conf.getStr("IPHONE_PROVISIONING_URL"))
                .append("\n").append("\n")
                .append("[UTM_SOURCE] ")
                .append(Conf.getStr("UTM_SOURCE"))
                .append("\n")
                .append("[TIME TO SHOW APP RATING] ").append(DataStore.getShowRatedMyAppDate())
                .append("\n")
                .append("[TIME IS] ").append(System.currentTimeMillis())
                .append("\n")
                .append("[TIME DIFF] ")
                .append((DataStore.getShowRatedMyAppDate() - System.currentTimeMillis()) / (24 * 60 * 60 * 1000)).append(" days");

        // A trailing newline is appended before the message is converted to a string.
        popup.setMessage(sb.append("\n").toString());
        popup.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return popup.create();
    }


    /**
     * Starts the screen from any context.
     */
    public static void startInstance(Context ctx) {
        Intent startIntent = FinderUtils.mappedIntent(ctx, DebugActivity.class);
        // CLEAR_TOP finishes any activities above an existing DebugActivity in the task, so a
        // second copy is not stacked on top of it.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(startIntent);
    }
}
