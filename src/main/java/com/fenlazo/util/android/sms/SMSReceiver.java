/*
 * Turns an SMS_RECEIVED broadcast into one processSms call per decoded message, and aborts the
 * ordered broadcast if any call asks for it. onReceive takes the raw PDUs from the intent extras
 * and decodes each one with SmsMessage.createFromPdu. Each missing piece (bundle, PDU array,
 * single PDU, message or body) goes to its own overridable hook, which by default logs a warning
 * and returns false. A RuntimeException goes to onRuntimeException and skips the remaining PDUs,
 * but an abort flag that is already set still takes effect.
 */
package com.fenlazo.util.android.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.fenlazo.util.debug.Log;

/**
 * Broadcast receiver that listens for incoming SMS messages.
 *
 */
public abstract class SMSReceiver
    extends BroadcastReceiver
{
    
    private static int  sentinelValue   = -27;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean abort = false;
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            try {
                Bundle b = intent.getExtras();
                Object[] pdus = null;
                if (b == null) {
                    abort = processNoBundle(context);
                }  else {
                    pdus = (Object[])b.get("pdus");
                }
                // A missing bundle also counts as missing pdus
                if (pdus == null) {
                    // When the bundle is null, both processNoBundle and processNoPdus run, and
                    // this result replaces the one processNoBundle gave.
                    abort = processNoPdus(context);
                } else {
                    int len = pdus.length;
                    // A count other than one is logged but not treated as an error, since each PDU
                    // is decoded and passed on separately.
                    if (len != 1) {
                        Log.i("??pdus.length=" + len);
                    }
                    for (int i = 0; i < len; i++) {
                        if (pdus[i] == null) {
                            Log.w("??pdu[" + i + "]null");
                            // The return value is ignored here, so this hook cannot request an
                            // abort.
                            processNullPdu(context);
                        } else {
                            boolean b2 = processSmsMessage(context,SmsMessage.createFromPdu((byte[])pdus[i]));
                            // Abort is sticky: per-PDU results false, true, false still abort the
                            // broadcast.
                            if (b2) {
                                abort = true;
                            }
                        }
                    }
                }
            } catch (RuntimeException e) {
                onRuntimeException(e);
            }
        }
        if (abort) {
            abortBroadcast();
        }
    }
    
    /**
     * Returns false for a null message; otherwise the abort decision comes from processNullBody or
     * processSms.
     */
    protected boolean processSmsMessage(Context context,SmsMessage msg) {
        if (msg == null) {
            Log.w("??msg nul");
            processNullMessage(context);
            return false;
        } else {
            String body = msg.getMessageBody();
            String from = msg.getOriginatingAddress();
            if (body == null) {
                Log.w("??body nul");
                return processNullBody(context,from);
            } else {
                return processSms(context,from,body);
            }
        }
    }
    
    protected boolean processNoBundle(Context context) {
        Log.w("??sms !bundle");
        return false;
    }
    
    protected boolean processNoPdus(Context context) {
        Log.w("??sms !pdus");
        return false;
    }
    
    protected boolean processNullPdu(Context context) {
        Log.w("??sms pdu nul");
        return false;
    }
    
    protected boolean processNullMessage(Context context) {
        Log.w("??sms msg nul");
        return false;
    }
    
    protected boolean processNullBody(Context context,String from) {
        Log.w("??sms msg.body nul");
        return false;
    }
    
    protected void onRuntimeException(RuntimeException e) {
        Log.e("SMS",e);
    }
    
    //------------------------------------------------------ Protected Methods
    
    /**
     * Process a received SMS message.
     *
     * @param context Context in which to execute the process
     * @param from Where the message came from
     * @param body SMS message body
     * @return If the normal system processing should be aborted
     */
    protected abstract boolean processSms(Context context,String from,String body);
}
