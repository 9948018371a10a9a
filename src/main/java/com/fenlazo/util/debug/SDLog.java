package com.fenlazo.util.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.annotation.RequiresPermission;

import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.java.TimeUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Manages writing additional logging information to the SD card, above and beyond the normal Android logging that is
 * always performed.
 */
public class SDLog
{

    //------------------------------------------------------ Instance Variables

    /** Receives broadcast intents pertaining to mount/dismount of the SD card */
    protected SdcardReceiver sdcardReceiver = null;

    /** Writes to the file that we are optionally recording to on the SD card */
    protected BufferedWriter recordWriter = null;

    //------------------------------------------------------ Public Methods ---

    /**
     * Constructor.  Prepares for and starts up SD card logging.
     *
     */
    @RequiresPermission("android.permission.GET_ACCOUNTS")
    public SDLog(long now)
    {
        // The receiver must exist before registration, and it is registered before the file is
        // opened, so mount events arriving meanwhile are also handled.
        this.sdcardReceiver = new SdcardReceiver();
        enableListeners(FenlaZoApplication.getAppContext());
        enableFileRecording(FenlaZoApplication.getAppContext(),now);
    }

    public void flush()
    {
        if (recordWriter != null) {
            try {
                recordWriter.flush();
            } catch (IOException e) {
                Log.w("Exception caught flushing record writer",e);
            }
        }
    }
    
    public void write(String csvLine) {
        doRecord(csvLine);
    }
    
    /**
     * Writes with no newline added and without the lock used by doRecord.
     */
    protected void doRecordPartial(String csvLine) {
        if (recordWriter != null) {
            try {
                recordWriter.write(csvLine);
            } catch (IOException e) {
                Log.w("Exception caught trying to record output line",e);
            }
        }
    }

    /**
     * Write a newline-terminated line of data to the record file (if we have one).  Typically, the data that is sent here
     * will be either comma-separated or pipe-separated.  In any event, just assume that it is opaque to this method and
     * send it down to the writer.
     *
     * @param csvLine Line of data to record
     */
    protected synchronized void doRecord(String csvLine)
    {
        if (recordWriter != null) {
            try {
                recordWriter.write(csvLine);
                // Adds a newline only when one is missing, so every record ends with exactly one.
                if (!csvLine.endsWith("\n")) {
                    recordWriter.write("\n");
                }
            } catch (IOException e) {
                Log.w("Exception caught trying to record output line",e);
            }
        }
    }

    /**
     * Register for broadcast intents that tell us if the SD card has been mounted or unmounted.
     *
     * @param context Context to use for all operations in the app
     */
    protected void enableListeners(Context context)
    {
        Log.i("Enabling receiving of SD card related intents");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media broadcasts carry a file: data URI; without this scheme the filter would not match
        // them.
        filter.addDataScheme("file");
        context.registerReceiver(sdcardReceiver,filter);
    }

    /**
     * Disable receiving of broadcast intents telling us the SD card has been mounted/dismounted
     *
     * @param context Context to use for all operations in the app
     */
    protected void disableListeners(Context context)
    {
        if (sdcardReceiver != null) {
            Log.i("Disabling receiving of SD card related intents");
            context.unregisterReceiver(sdcardReceiver);
        }
    }

    /**
     * Stop recording to the file.
     *
     * @param close Whether to flush and close the writer first
     */
    public void disableFileRecording(boolean close)
    {
        Log.i("Disabling file recording");
        if (recordWriter != null) {
            if (close) {
                try {
                    recordWriter.flush();
                } catch (IOException e) {
                    Log.w("Exception caught flushing record writer",e);
                }
                try {
                    recordWriter.close();
                } catch (IOException e) {
                    Log.w("Exception caught closing record writer",e);
                }
            }
            // Without close, the writer is dropped unflushed, and any buffered lines are lost
            // along with it.
            recordWriter = null;
        }
    }
    
    boolean isRecording() {
        return recordWriter != null;
    }

    /**
     * Attempt to open a new file on the SD card for writing records, if we have permission and the card is mounted.
     *
     * @param context Context to use for all operations in the app
     *
     * @param now Time stamp to use everywhere
     */
    @RequiresPermission("android.permission.GET_ACCOUNTS")
    protected void enableFileRecording(Context context,long now)
    {
        Log.i("Attempting to enable file recording");
        try {
            int hasPermission = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                String state = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    File rootDir = Environment.getExternalStorageDirectory();
                    if (rootDir.exists()) {
                        File baseDir = new File(rootDir.getPath() + "/wm/Logger");
                        baseDir.mkdirs();
                        String nowStr = TimeUtil.timeString(now,0);
                        File recordFile = new File(baseDir,nowStr + "-detector.csv");
                        // An existing file is not opened, so despite the wording, no recording
                        // happens in this case.
                        if (recordFile.exists()) {
                            recordWarning(now,"Record file already exists, will overwrite: " + recordFile.getPath());
                        } else if (recordFile.createNewFile()) {
                            // false means truncate; the file is new anyway, having just been
                            // created.
                            recordWriter = new BufferedWriter(new FileWriter(recordFile,false));
                            if (recordWriter == null) {
                                recordWarning(
                                    now,
                                    "Unable to open writer to record file, will only use android logging: "
                                        + recordFile.getPath());
                            } else {
                                Log.i("Location collector records will be written to file: " + recordFile.getPath());
                                // The first record is the file path, written as a # comment line.
                                doRecord("# " + recordFile.getPath());
                            }
                        } else {
                            recordWarning(now,
                                "Unable to create record file, will only use android logging: " + recordFile.getPath());
                        }
                    } else {
                        recordWarning(now,"Directory for SD card does not exist, will only use android logging: "
                            + rootDir.getPath());
                    }
                } else {
                    recordWarning(
                        now,
                        "SD card must be present and mounted with read/write access, will only use android logging: "
                            + state);
                }
            } else {
                recordWarning(now,"This service does not have permission to write to the SD card, "
                    + "will only use android logging");
            }
        } catch (IOException ioe) {
            recordWarning(now,"Unable to initialize record file, will only use android logging",ioe);
        }
    }

    protected void recordWarning(String msg)
    {
        recordWarning(msg,null);
    }

    protected void recordWarning(String msg,Exception ex)
    {
        long now = TimeUtil.now();
        recordWarning(now,msg,ex);
    }

    protected void recordWarning(long now,String msg)
    {
        recordWarning(now,msg,null);
    }

    protected void recordWarning(long now,String msg,Exception ex)

    {
        StringBuilder b = new StringBuilder();
        b.append(now);
        b.append(",");
        b.append("WARNING");
        b.append(",");
        // The message is not escaped, so commas inside it add extra fields to the CSV line.
        b.append(msg);
        b.append(",");
        if (ex != null) {
            b.append(ex.toString());
            // Builds the line before calling Log, so the log entry and the file record match.
            Log.w(b.toString(),ex);
        } else {
            Log.w(b.toString());
        }
        doRecord(b.toString());
    }

    protected void recordThrowableHeader()
    {
        final String logLine = "# time,THROWABLE,Throwable,stackTrace[]";
        doRecord(logLine);
    }
    
    protected void recordThrowable(Throwable T)
    {
        long now = TimeUtil.now();
        recordThrowable(now,T);
    }

    protected void recordThrowable(long now,Throwable T)
    {
        try {
            StringBuilder b = new StringBuilder();
            b.append(now);
            b.append(",");
            b.append("THROWABLE");
            b.append(",");
            b.append(T.toString());
            b.append(",");
            StackTraceElement[] trace = T.getStackTrace();
            for (int i = 0; i < trace.length; i++) {
                b.append(trace[i].toString());
                if (i < (trace.length - 1)) {
                    b.append("|");
                }
            }
            Log.e(b.toString());
            doRecord(b.toString());
        } catch (Throwable t) {
            Log.e("Caught Throwable while trying to record throwable: t",t);
        }
    }

    //------------------------------------------------------ Inner Classes ----

    /**
     * Detect SD card mount and unmount events, and either close the recording file or open a new one.
     */
    public class SdcardReceiver
        extends BroadcastReceiver
    {

        protected SdcardReceiver()
        {
        }

        @Override
        @RequiresPermission("android.permission.GET_ACCOUNTS")
        public void onReceive(Context context,Intent intent)
        {
            long now = TimeUtil.now();
            try {
                if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())
                    || Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
                    // we cannot record anything, and so disable the writing to file
                    recordWarning(now,"SD card unmounted, will stop recording to a file");
                    // Not closing, since the card is already going away.
                    disableFileRecording(false);
                } else if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
                    // If already recording, close the current file before opening a new one.
                    if (isRecording()) {
                        recordWarning(now,"SD card mounted but we are already recording to a file.  Will disable and re-enable.");
                        // Flushes and closes the old file before enableFileRecording creates a new
                        // timestamped one.
                        disableFileRecording(true); 
                    } else {
                        Log.i("SD card mounted, will start recording to a file");
                    }
                    enableFileRecording(context,now);
                } else {
                    recordWarning(now,"Received unexpected (allegedy) SD card related broadcast intent: "
                        + intent.getAction());
                }
            } catch (Throwable T) {
                recordThrowable(now,T);
            }
        }
    }
}
