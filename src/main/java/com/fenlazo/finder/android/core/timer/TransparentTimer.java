/*
 * start packs the target class name, the action and the extras into a broadcast intent and arms a
 * one-shot alarm on the elapsed-realtime clock. onReceive unpacks them into an explicit service
 * intent. That clock counts from boot, so wall-clock changes do not move the alarm.
 */
package com.fenlazo.finder.android.core.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Starts a service after a delay: an alarm fires this receiver, which starts the service with the
 * given action and extras while holding a wake lock. The service releases it with
 * completeWakefulIntent(intent).
 */
public class TransparentTimer extends WakefulBroadcastReceiver {
    private static final String EXTRA_TARGET = "com.fenlazo.finder.android.core.timer.extra.TARGET";
    private static final String EXTRA_ACTION = "com.fenlazo.finder.android.core.timer.extra.ACTION";
    private static final String EXTRA_EXTRAS = "com.fenlazo.finder.android.core.timer.extra.EXTRAS";

    /**
     * @param wakeup true wakes the device for the alarm
     */
    public static void start(Context context, Class<? extends Service> target, int delaySeconds, boolean wakeup,
            String action, Bundle extras) {
        Intent intent = new Intent(context, TransparentTimer.class);
        // Combining target and action in the intent action makes PendingIntent.getBroadcast give
        // one alarm per pair. With FLAG_UPDATE_CURRENT, a second start for the same pair replaces
        // the earlier alarm and its extras, while different pairs coexist.
        intent.setAction(target.getName() + "/" + action);
        intent.putExtra(EXTRA_TARGET, target.getName());
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_EXTRAS, extras);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The 1000L literal makes the multiplication long, so large delays cannot overflow int; a
        // delay of 90 puts the alarm 90000 ms after now.
        alarmManager.set(wakeup ? AlarmManager.ELAPSED_REALTIME_WAKEUP : AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + delaySeconds * 1000L, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The stored action becomes the service intent's action, and the component is set from the
        // stored class name, which makes the intent explicit.
        Intent service = new Intent(intent.getStringExtra(EXTRA_ACTION));
        service.setComponent(new ComponentName(context, intent.getStringExtra(EXTRA_TARGET)));
        Bundle extras = intent.getBundleExtra(EXTRA_EXTRAS);
        // extras is null when start was given no Bundle, and putExtras is skipped then.
        if (extras != null) {
            service.putExtras(extras);
        }
        // startWakefulService tags this service intent with its wake lock, so the service must
        // release the lock with the intent it received.
        startWakefulService(context, service);
    }
}
