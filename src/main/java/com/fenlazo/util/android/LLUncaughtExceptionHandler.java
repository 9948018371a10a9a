package com.fenlazo.util.android;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.fenlazo.util.java.TimeUtil;

import org.json.JSONObject;

public class LLUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Causes are printed innermost first, ahead of the outer throwable, so the root cause comes
	 * first.
	 */
	public static void appendStackTrace(StringBuilder sb, int depth, Throwable th) {
		Throwable cause = th.getCause();
		if (cause != null) {
			sb.append("Caused by: ");
			appendStackTrace(sb, depth + 1, cause);
			sb.append("\n");
		}
		sb.append(th);
		// At depth 8 and deeper only the throwable's toString is kept and its frames are dropped;
		// the causes above it were already written in full.
		if (depth > 7) {
			Log.w("Max Throwable depth (7) exceeded, truncating stack trace");
			sb.append("\n");
			sb.append("   ... (truncated)");
			return;
		}

		StackTraceElement[] elements = th.getStackTrace();
		for (int i = 0; i < elements.length; i++) {
			sb.append("\n");
			sb.append("   at ");
			sb.append(elements[i].toString());
		}
	}


	public static void appendStackTrace(StringBuilder sb, Throwable th) {
		appendStackTrace(sb, 0, th);
	}


	public static String getStackTrace(Throwable th) {
		StringBuilder sb = new StringBuilder();
		appendStackTrace(sb, th);
		return sb.toString();
	}

	/**
	 * Logs and reports the uncaught exception, optionally pops up an alert box, and forcibly exits the VM.
	 * 
	 * Overriding subclasses may well consider logging to a server and/or trying to cleanly kill the process.
	 * 
	 * @param t
	 *            The thread from which the uncaught exception was thrown
	 * @param th
	 *            The throwable that caused the exception
	 */
	@Override
	@RequiresPermission("android.permission.GET_ACCOUNTS")
	public void uncaughtException(Thread t, Throwable th) {
		try {
			String stackTrace = getStackTrace(th);
			// The details are collected before any reporting, so a failure in logging or the popup
			// still leaves the finally below to run.
			String where = "[" + Log.where(0, th) + "]";
			String when = TimeUtil.timeString(TimeUtil.now());
			String popTitle = getPopupTitle();
			String popMsg = getPopupMsg();
			String popButton = getPopupButton();
			String header = "UNCAUGHT EXCEPTION IN " + t + " @ " + where;

			Log.e("Caught exception in " + t + " @ " + where + " " + th, th);
			// Popup.make is called only when a subclass turns doesProdPopup on; the default
			// returns false.
			if (doesProdPopup()) {
				Popup.make(popTitle, popMsg, popButton);
			}
			String version = "[" + FenlaZoApplication.getVersion() + "]";
			String msg = header + " @ " + DeviceUtils.getDeviceInfo(FenlaZoApplication.getAppContext()) + " @ "
					+ version + " @ " + when + "\n" + stackTrace;

			// When JSON format is on, it replaces the plain-text message built above.
			if (Conf.getBool("format.exceptions.as.json", false)) {
				msg = formatExceptionAsJson("UNCAUGHT EXCEPTION", t, th);
			}

			// Does nothing unless an ExceptionReporter was registered.
			FenlaZoApplication.reportException(th, msg);
		} catch (Throwable th2) {
			// Catches everything, so a fault while reporting cannot stop the exit in finally.
			Log.e("Exception caught while handling uncaught exception", th2);
		} finally {
			// kill the VM on uncaught exceptions
			System.exit(-1);
		}
	}


	/**
	 * For the default uncaughtException() behavior
	 * 
	 * @return A suggested popup title, or null for no popup.
	 */
	protected String getPopupTitle() {
		return "Uncaught Exception";
	}


	/**
	 * For the default uncaughtException() behavior
	 * 
	 * @return A suggested popup message, or null for no popup.
	 */
	protected String getPopupMsg() {
		return null;
	}


	/**
	 * For the default uncaughtException() behavior
	 * 
	 * @return A suggested popup button, or null for no popup.
	 */
	protected String getPopupButton() {
		return null;
	}


	/**
	 * For the default uncaughtException() behavior
	 * 
	 * @return True if we really do want to pop up an alert regardless of the production state (debuggable or not).
	 */
	protected boolean doesProdPopup() {
		return false;
	}


	@RequiresPermission("android.permission.GET_ACCOUNTS")
	public static String formatExceptionAsJson(String type, Thread t, Throwable th) {
		Context context = FenlaZoApplication.getAppContext();
		String stackTrace = getStackTrace(th);
		String exceptionMessage = th.getMessage();
		String where = Log.where(0, th);
		String when = TimeUtil.timeString(TimeUtil.now());
		String version = FenlaZoApplication.getVersion();
		String device = DeviceUtils.getDeviceInfo(context);
		String deviceId = DeviceUtils.getDeviceId(context);
		String phoneNumber = DeviceUtils.getPhoneNumber(context);
		String networkOperator = DeviceUtils.getNetworkOperatorName(context);
		String timeZone = DeviceUtils.getTimeZone();

		String json = "{ " + quoteJsonValue("type_") + ":" + quoteJsonValue(type) + ", " + quoteJsonValue("version_")
				+ ":" + quoteJsonValue(version) + ", " + quoteJsonValue("device_") + ":" + quoteJsonValue(device) + ", "
				+ quoteJsonValue("deviceId_") + ":" + quoteJsonValue(deviceId) + ", " + quoteJsonValue("phoneNumber_")
				+ ":" + quoteJsonValue(phoneNumber) + ", " + quoteJsonValue("operator_") + ":"
				+ quoteJsonValue(networkOperator) + ", " + quoteJsonValue("where_") + ":" + quoteJsonValue(where) + ", "
				+ quoteJsonValue("stacktrace_") + ":" + quoteJsonValue(stackTrace) + ", "
				+ quoteJsonValue("exceptionMessage_") + ":" + quoteJsonValue(exceptionMessage) + ", "
				+ quoteJsonValue("thread_") + ":" + quoteJsonValue(t.toString()) + ", " + quoteJsonValue("timestamp_")
				+ ":" + quoteJsonValue(when) + ", " + quoteJsonValue("timezone_") + ":" + quoteJsonValue(timeZone)
				+ " }";

		return json;
	}


	@NonNull
	private static String quoteJsonValue(String json) {
		// The value is quoted and escaped as a JSON string; a null value is JSON null.
		return json == null ? "null" : JSONObject.quote(json);
	}
}
