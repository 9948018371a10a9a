/*
 * Shows a TimePicker inside an AlertDialog. The Set button reports the chosen hour and minute to
 * an OnTimeSetListener, and the Cancel button only cancels. Both constructors store the listener
 * before building the picker and buttons, so the picker exists before updateTime or clearFocus can
 * reach it.
 */
package com.fenlazo.finder.android.core.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.widget.TimePicker;

import com.fenlazo.finder.android.core.R;

public class LocatorTimePickerDialog extends AlertDialog implements TimePicker.OnTimeChangedListener {

    /**
     * The callback interface used to indicate the user is done filling in
     * the time (they clicked on the 'Set' button).
     */
    public interface OnTimeSetListener {

        /**
         * @param view The view associated with this listener.
         * @param hourOfDay The hour that was set.
         * @param minute The minute that was set.
         */
        void onTimeSet(TimePicker view, int hourOfDay, int minute);
    }

    private TimePicker timePicker;
    private OnTimeSetListener listener;

    /**
     * The positive button calls the listener without a null check, so a non-null listener is
     * needed whenever Set can be pressed.
     */
    public LocatorTimePickerDialog(Context context, int themeResId, OnTimeSetListener orientationListener, int hour, int minute) {
        super(context, themeResId);
        listener = orientationListener;
        setUpTimePicker(hour, minute);
    }

    public LocatorTimePickerDialog(Context context, OnTimeSetListener orientationListener, int hour, int minute) {
        super(context);
        listener = orientationListener;
        setUpTimePicker(hour, minute);
    }

    /**
     * Registered on the picker but does nothing; the time is read only when Set is pressed.
     */
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
    }

    /**
     * API 23 and later use setHour/setMinute; older versions use the
     * setCurrentHour/setCurrentMinute pair instead.
     */
    public void updateTime(int hourOfDay, int minutOfHour) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hourOfDay);
            timePicker.setMinute(minutOfHour);
        } else {
            timePicker.setCurrentHour(hourOfDay);
            timePicker.setCurrentMinute(minutOfHour);
        }
    }

    public void clearFocus() {
        timePicker.clearFocus();
    }

    private void setUpTimePicker(int hour, int minute) {
        timePicker = new TimePicker(getContext());
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getText(R.string.set),
                new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Focus is cleared before reading, so a value still being typed into the
                        // picker is taken into account.
                        timePicker.clearFocus();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            listener.onTimeSet(timePicker, timePicker.getHour(),
                                    timePicker.getMinute());
                        } else {
                            listener.onTimeSet(timePicker, timePicker.getCurrentHour(),
                                    timePicker.getCurrentMinute());
                        }
                    }
                });
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getText(R.string.cancel),
                new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        // Touching outside the dialog cancels it, like the Cancel button, without calling the
        // listener.
        setCanceledOnTouchOutside(true);
        timePicker.setOnTimeChangedListener(this);
        updateTime(hour, minute);
        setView(timePicker);
    }
}
