package com.fenlazo.finder.android.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.fenlazo.finder.android.core.AssetController;
import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.ScheduleScreen;
import com.fenlazo.finder.android.core.Session;
import com.fenlazo.finder.android.core.SignInActivity;
import com.fenlazo.finder.android.core.fragment.PermissionsRequestFragment;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.services.FcmInstanceIdService;

import standin.FinderTestRunner;

/** Pushes open the map on the member they are about, or the schedule screen. */
@RunWith(FinderTestRunner.class)
public class NotificationUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Finds a member of the signed-in account by name; a name that isn't there fails the test with
     * that name.
     */
    private long memberId(String name) {
        for (Asset a : AssetController.getAssets()) {
            if (name.equals(a.getName())) {
                return a.getId();
            }
        }
        throw new AssertionError(name);
    }

    private FinderMapActivity signedInMap() {
        Session.installPlayServices();
        Session.runServices();
        return Session.toMap(Session.signIn()).get();
    }

    /** A schedule-check push that comes while the app runs is posted as a notification; a tap opens the map on the member. */
    @Test
    public void foregroundPushOpensTheMapOnTheMember() {
        signedInMap();
        long sam = memberId("Sam");
        // A push that comes while the app runs reaches this service as its start intent: title and
        // body in the gcm.notification extras, the payload as JSON in message.
        app.startService(new Intent(app, FcmInstanceIdService.class)
                .putExtra("gcm.notification.title", "Sam is at Home")
                .putExtra("gcm.notification.body", "Sam arrived at Home on time.")
                .putExtra("message", "{\"type\":\"SCHEDULE_CHECK\",\"asset_id\":" + sam
                        + ",\"locate_successful\":true,\"landmarkless\":false,\"near_landmark\":true}"));
        // Lets the started service handle the intent; the notification is posted only then.
        Session.runServices();
        // The notification's id is the member id narrowed to int, so a later push about the same
        // member replaces it.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification((int) sam);
        assertEquals("Sam is at Home", shadowOf(posted).getContentTitle().toString());

        // Starts the map from the intent the notification's content PendingIntent holds, as a tap
        // would.
        FinderMapActivity map = Robolectric.buildActivity(FinderMapActivity.class,
                shadowOf(posted.contentIntent).getSavedIntent()).setup().get();
        assertEquals("Sam", map.selectedAsset.getName());
    }

    /** Opens the launcher as a tap on a tray notification does; returns the first screen the sign-in starts. */
    private Intent tapTrayPush(String message) {
        // A tray tap starts the launcher activity with the push payload still in the message
        // extra.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("message", message);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, launch).setup().get();
        // The sign-in starts its next screen only once it completes, so this waits for it.
        return Session.await(() -> shadowOf(signIn).getNextStartedActivity());
    }

    /** A tray push opens the launcher; the automatic sign-in opens the map on the member (or none, for a malformed push), or a re-engagement push the schedule screen. */
    @Test
    public void trayPushesOpenTheMapOnTheMemberOrTheScheduleScreen() {
        signedInMap();
        long sam = memberId("Sam");
        shadowOf(app).grantPermissions(PermissionsRequestFragment.getUngrantedRequiredPermissions());
        FinderMapActivity map = Robolectric.buildActivity(FinderMapActivity.class,
                tapTrayPush("{\"type\":\"SIMPLE_LOCATE\",\"asset_id\":" + sam + "}")).setup().get();
        assertEquals("Sam", map.selectedAsset.getName());
        // A payload that isn't JSON does not stop the sign-in; the map still opens.
        assertEquals(FinderMapActivity.class.getName(), tapTrayPush("{not json").getComponent().getClassName());

        // The push starts the schedule screen before the sign-in starts the map (the last one started comes first).
        assertEquals(FinderMapActivity.class.getName(),
                tapTrayPush("{\"type\":\"REENGAGE\",\"cta\":\"create_schedule\"}").getComponent().getClassName());
        // Each getNextStartedActivity call takes one intent off the application's list, so this
        // one is the schedule screen's.
        Intent schedule = shadowOf(app).getNextStartedActivity();
        assertEquals(ScheduleScreen.class.getName(), schedule.getComponent().getClassName());
        assertTrue(schedule.getBooleanExtra("com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_REENGAGEMENT_PUSH", false));
    }
}
