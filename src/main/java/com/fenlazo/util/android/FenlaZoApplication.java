/*
 * Holds process-wide application state in static fields and sets it up when the Android
 * application is created. onCreate records the start time and context, starts a background
 * VersionLoader, sets the log tag and installs the uncaught exception handler. It then loads
 * layered property files into Conf and applies logging settings from them. The static getters only
 * read these fields, so the version strings stay empty until the loader thread has finished. A
 * single exception reporter and a lazily built popup builder are also kept here for the rest of
 * the program.
 */
package com.fenlazo.util.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.debug.QATool;
import com.fenlazo.util.java.Conf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FenlaZoApplication extends Application {
	public static String versionName;
	public static int versionCode;
	private static Properties properties;
	/**
	 * Written by VersionLoader.run on its own thread; both read as empty strings until it
	 * completes.
	 */
	private static String projectGitRev = "";
	private static String version = "";
	private static Context appContext;
	/**
	 * Zero until onCreate runs, so getUptime called earlier returns the whole elapsed realtime
	 * since boot.
	 */
	private static long startTime = 0;
	public static String packageName;
	private static ExceptionReporter exceptionReporter = null;
	private static PopupBuilder popupBuilder = null;


	static String getVersionInfo() {
		return version;
	}


	public static String getVersion() {
		return version;
	}


	public static String getProjectGitRev() {
		return projectGitRev;
	}


	public static Context getAppContext() {
		return appContext;
	}


	/**
	 * Falls back to "?" when the context or package name is unset, and to "??" when the package
	 * lookup fails.
	 */
	public static String getName() {
		String name = "?"; // just in case
		if (appContext != null && packageName != null) {
			try {
				PackageManager packageManager = appContext.getPackageManager();
				name = "" + packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0));
			} catch (PackageManager.NameNotFoundException ignored) {
				Log.e("own package not found");
				name = "??";
			}
		}
		return name;
	}


	/**
	 * Returns null when the manifest has no meta-data bundle (the resulting exception is
	 * swallowed) or lacks the key; onCreate then falls back to getName.
	 */
	public String getLoggingName() {
		String name = null;
		try {
			ApplicationInfo ai = getPackageManager()
					.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			name = bundle.getString("com.fenlazo.resource.LOGGING_NAME");
		} catch (Exception ignored) {
			// ignored
		}
		return name;
	}


	public static void setAppContext(Context context) {
		appContext = context;
	}


	@Override
	public void onCreate() {
		// Taken first so getUptime measures from the very start of creation.
		startTime = SystemClock.elapsedRealtime();
		Log.i("FenlaZoApplication.onCreate() uptime: " + SystemClock.uptimeMillis() + " elapsedRealtime: "
				+ startTime);
		// Set before the loader thread and getName run, because both read the context.
		appContext = getApplicationContext();

		// onCreate does not wait for this thread, so the version may still be unknown when the
		// logging and property steps below run.
		new Thread(new VersionLoader(appContext)).start();

		if (Log.isDefaultTag()) {
			String name = getLoggingName();
			if (name == null) {
				name = getName();
			}
			// Spaces are stripped for the tag, so a label "My App" gives the tag "MyApp".
			Log.setTag(name.replaceAll(" ", ""));
		}

		QATool.setup(this);

		Log.i("Setting default uncaught exception handler to " + LLUncaughtExceptionHandler.class.getName());
		// From here on, an uncaught exception on any thread is logged, reported and ends the
		// process through System.exit.
		Thread.setDefaultUncaughtExceptionHandler(new LLUncaughtExceptionHandler());
		super.onCreate();

		// Runs after super.onCreate and catches its own failures, so strict mode and the PRNG
		// fixes are still applied when loading fails.
		loadProperties();
		
		enableStrictMode();
		PRNGFixes.apply();
	}
	
	private static final String PROPERTY_FILE_LIST_KEY = "com.fenlazo.resource.PROPERTY_FILE_LIST";
	private static final String[] DEFAULT_PROPERTY_FILE_LIST = {
		"local.properties", "automation.properties", "subtype.properties", "prod.properties", "app.properties"
	};
	
	private void loadProperties() {
		configureConfSuffixes();
		String[] propertyFileList;
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// The meta-data holds the resource id of a string array; a missing bundle or an id of
			// 0 throws, which selects the default list.
			int res = bundle.getInt(PROPERTY_FILE_LIST_KEY);
			propertyFileList = getResources().getStringArray(res);
		} catch (Exception e) {
			propertyFileList = null;
		}
		if (propertyFileList == null) {
			// Default configuration is to use the whole list
			propertyFileList = DEFAULT_PROPERTY_FILE_LIST;
		}
		try {
			// If loading fails, properties stays unset and configureLogging is skipped, leaving
			// logging at its prior settings.
			properties = loadPropertyFiles(propertyFileList);
			Conf.setLocalProperties(properties); // for any random stuff that needs some config parameters

			configureLogging();
		} catch (IOException | RuntimeException e) {
			Log.e("Error creating application properties", e);
		}
	}


	private void configureConfSuffixes() {
		ArrayList<String> list = new ArrayList<String>(7);
		list.add("sdk" + Build.VERSION.SDK_INT);
		list.add("sdk" + Build.VERSION.SDK_INT + "@os" + Build.VERSION.RELEASE);
		list.add("manu" + Build.MANUFACTURER);
		list.add("manu" + Build.MANUFACTURER + "@sdk" + Build.VERSION.SDK_INT);
		list.add("manu" + Build.MANUFACTURER + "@model" + Build.MODEL);
		list.add("manu" + Build.MANUFACTURER + "@model" + Build.MODEL + "@sdk" + Build.VERSION.SDK_INT);
		list.add("manu" + Build.MANUFACTURER + "@model" + Build.MODEL + "@sdk" + Build.VERSION.SDK_INT + "@os"
				+ Build.VERSION.RELEASE);
		list.add("manu" + Build.MANUFACTURER + "@model" + Build.MODEL + "@fingerprint" + Build.FINGERPRINT);
		Conf.setSpecificSuffixes(list);
	}

	
	private Properties loadPropertyFiles(String[] list) throws IOException {
		Properties properties = new Properties();
		// Each load overwrites keys already present, so files are read last to first to let
		// earlier list entries win; with the default list, app.properties loads first and
		// local.properties last, overriding everything.
		for (int i = list.length - 1; i >= 0; i--) {
			String assetName = list[i];
			try {
				InputStream ins = getAssets().open(assetName);
				properties.load(ins);
				ins.close();
			} catch (FileNotFoundException ignored) {
				// Keep using defaults if file was not found
			}
		}
		// The switch is read from the merged asset properties, so any listed file can enable the
		// override file.
		boolean allow_prop_override_file = Conf.parseBoolean(properties.getProperty("allow_prop_override_file"), false);
		if (allow_prop_override_file) {
			File propFile = new File("/data/local/tmp/ll", packageName + ".properties");

			FileInputStream sdPropIs = null;
			try {
				sdPropIs = new FileInputStream(propFile);
				// Loaded into the same object, so the file's keys override every asset value.
				properties.load(sdPropIs);
				if (!Conf.parseBoolean(properties.getProperty("avoid_toast"), false)) {
					Toaster.makeText(
							this,
							"!!!!!!!!!!!!!!!!!!!!!!\n!!!!!!!!!!!!!!!!!!!!!!\n!!!!!!!!!!!!!!!!!!!!!!\n"
									+ "!!!!!!!!!!!!!!!!!!!!!!\nLOADED DEBUG PROPERTIES FROM\n" + propFile
									+ "!!!!!!!!!!!!!!!!!!!!!!\n!!!!!!!!!!!!!!!!!!!!!!\n!!!!!!!!!!!!!!!!!!!!!!\n"
									+ "!!!!!!!!!!!!!!!!!!!!!!\n");
				}
			} catch (java.io.FileNotFoundException e) {
				// ignore
			} finally {
				// Ensure stream is closed whether or not it was present
				if (sdPropIs != null) {
					try {
						sdPropIs.close();
					} catch (IOException ignored) {
						// ignored
					}
				}
			}
		}
		return properties;
	}


	private void configureLogging() {
		// A negative setting flips the padding direction and keeps its magnitude: -4 gives
		// pad_invert -1 and spacing 4.
		int cfg = Conf.getInt("log.where.spacing", 0);
		if (cfg < 0) {
			Log.pad_invert = -1;
			cfg = -cfg;
		} else {
			Log.pad_invert = 1;
		}
		Log.logWhereSpacing = cfg;
		Log.setLogLevel(Conf.getStr("log.level", "INFO"));
	}


	public static void reportAssertionFailure(String msg) {
		ExceptionReporter er = exceptionReporter;
		if (er != null) {
			er.reportAssertionFailure(msg);
		}
	}


	public static void reportException(Throwable th, String msg) {
		ExceptionReporter er = exceptionReporter;
		if (er != null) {
			er.reportException(th, msg);
		}
	}


	/**
	 * Only one non-null reporter may be registered; a second throws, while passing null clears the
	 * slot so another can be added.
	 */
	public static void addExceptionReporter(ExceptionReporter er) {
		if (er != null) {
			if (exceptionReporter != null) {
				throw new UnsupportedOperationException(">1 ER");
			}
		}
		exceptionReporter = er;
	}


	public static void setPopupBuilder(PopupBuilder builder) {
		popupBuilder = builder;
	}


	/**
	 * Synchronized so concurrent first calls build the default builder only once.
	 */
	public static synchronized PopupBuilder getPopupBuilder() {
		if (popupBuilder == null) {
			setPopupBuilder(new PopupBuilder());
		}
		return popupBuilder;
	}


	/**
	 * @return The number of milliseconds of elapsed realtime since the application was created.
	 */
	public static long getUptime() {
		return SystemClock.elapsedRealtime() - startTime;
	}


	/**
	 * @return The elapsed realtime at which the application was created.
	 */
	public static long getStartTime() {
		return startTime;
	}


	public void enableStrictMode() {
	}

	/**
	 * Fills the version fields and sets Log.extraInfo off the main thread, using the context
	 * captured at construction.
	 */
	static class VersionLoader implements Runnable {
		private Context context;


		public VersionLoader(Context context) {
			this.context = context;
		}


		@Override
		public void run() {
			InputStream vstm = null;
			InputStreamReader vread = null;
			BufferedReader br = null;
			String txt = "unknown";

			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				versionName = pi.versionName;
				versionCode = pi.versionCode;
			} catch (PackageManager.NameNotFoundException e1) {
				// These values mark a failed lookup of the app's own package in the version
				// string.
				versionCode = -99;
				versionName = "NameNotFoundException";
			}

			// The classpath copy of VERSION.txt is preferred; the asset copy is tried only when
			// none is found there.
			vstm = context.getClassLoader().getResourceAsStream("VERSION.txt");

			if (vstm == null) {
				try {
					vstm = context.getResources().getAssets().open("VERSION.txt");
				} catch (IOException ignored) {
					// ignored
				}
			}

			if (vstm != null) {

				try {
					vread = new InputStreamReader(vstm);
					br = new BufferedReader(vread);
					// Only the first line is read; an empty stream leaves txt as "unknown".
					String line = br.readLine();
					if (line != null) {
						txt = line;
					}
				} catch (IOException e) {
					// ignored
				} finally {
					if (br != null) {
						try {
							br.close();
						} catch (IOException ignored) {
							// ignored
						}
					}
					if (vread != null) {
						try {
							vread.close();
						} catch (IOException ignored) {
							// ignored
						}
					}
				}
			}

			// For example code 42, name "1.3" and first line "build (a)" give "42/1.3 build (a)".
			version = versionCode + "/" + versionName + " " + txt;

			// Matches one letter or a digit from 1 to 9 in parentheses; group() keeps the
			// parentheses, so "build (a)" yields "(a)".
			Matcher matcher = Pattern.compile("\\(([a-zA-Z1-9])\\)").matcher(txt);
			if (matcher.find()) {
				projectGitRev = matcher.group();
			}

			// Whether the QA tools package is installed decides Log.extraInfo and which form of
			// version line is logged.
			if (!PackageUtils.isInstalled(context, "com.fenlazo.qatools")) {
				Log.extraInfo = false;
				Log.i("onCreate() app Version: " + FenlaZoApplication.getVersionInfo());
			}
			else {
				Log.extraInfo = true;
				Log.i(packageName + " onCreate() [DEBUG=true] app Version: " + FenlaZoApplication.getVersionInfo());
			}
		}
	}


}
