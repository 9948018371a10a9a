package com.fenlazo.util.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.fenlazo.util.java.StrUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Simple VZW APN enable/connect.
 */
public class VzwApn {
	public static boolean logVerbose = Conf.getBool("VZWAPN_LOG_VERBOSE", true);	

	/** Device brand, checked when VZWAPN_DEVICECHECK is set.*/
	private static final String deviceBrand = Build.BRAND;
	private static final String deviceManufacturer = Build.MANUFACTURER;
	private static final String[] networkTypeNames = {"NETWORK_TYPE_NULL", "NETWORK_TYPE_GPRS", "NETWORK_TYPE_EDGE",
			"NETWORK_TYPE_UMTS", "NETWORK_TYPE_CDMA", "NETWORK_TYPE_EVDO_0", "NETWORK_TYPE_EVDO_A",
			"NETWORK_TYPE_1xRTT", "NETWORK_TYPE_HSDPA", "NETWORK_TYPE_HSUPA", "NETWORK_TYPE_HSPA", "NETWORK_TYPE_IDEN",
			"NETWORK_TYPE_EVDO_B", "NETWORK_TYPE_LTE", "NETWORK_TYPE_EHRPD", "NETWORK_TYPE_HSPAP",
			"NETWORK_TYPE_UNKNOWN"};
	private static final int sdkVersion = Build.VERSION.SDK_INT; // 14 = ICE_CREAM_SANDWICH_MR1
															 // 16 = JELLY_BEAN
															 // 19 = KITKAT
	
		
	private ScheduledExecutorService scheduler;
	private volatile ScheduledFuture<?> renewFuture;
	
	
	public boolean enabled = false;

	private Context context;	
	private String apnHost;
	private boolean apnLibPresent = false;
	private int apnMode = 2; // 1=android api, 2=apnlib, 3=no call
	
	/** The resolved address of the target host.*/
	private InetAddress hostAddress = null;
	private int hostAddressInt;
	public String sockaddr = null;
	

	private int retrySleepMillis; // sleep this long between checks for a connection
	private String ipRange; // regex matched against the reversed hex of interface addresses
	private int maxRetries;
	private String whitelist;

	
	private int renewCount = 0; // number of renews requested	
	private int maxRenews;
		
	public static VzwApn vzwApnLastInstance;

	
	/** 
	 * Create, load config.
	 */
	@SuppressLint("InlinedApi")
	public VzwApn(Context ctx) {
		context = ctx;
		apnLibPresent = hasApnLib(context);
		loadConfig();
		// The most recently constructed instance is kept in a static field, so older instances are
		// no longer referenced from there.
		VzwApn.vzwApnLastInstance = this;
	}
	
	/**
	 * Load config values.
	 */
	private void loadConfig() {		
		retrySleepMillis = Conf.getInt("VZWAPN_RETRY_SLEEP", 100);
		// The pattern is matched against the interface address written as upper-case hex with its
		// bytes reversed, so the last octet comes first and the "0A" (10) ends the string.
		// Changing the range means writing it in that same reversed order.
		ipRange = Conf.getStr("VZWAPN_IP_RANGE", ".*[0-9a-fA-F]{4}((8[CDEF])|(9[0-9A-F])|(A0))0A.*"); // 10.140.x.x - 10.160.x.x in reversed hex
		maxRetries = Conf.getInt("VZWAPN_MAX_RETRIES", 4);
		maxRenews = Conf.getInt("VZWAPN_MAX_RENEWS", 10);
		whitelist = Conf.getStr("VZWAPN_WHITELIST", "LGE:NONE");
		
		if (logVerbose) {
		}
	}
	

	
	/**
	 * Notify that the app is done using the apn connection.
	 * Renewals are cancelled and a timer is set to call verifyApn out-of-context.
	 */
	@SuppressWarnings("static-method")
	public void doneUsingApn() {
		if (isDeviceAllowed() && !apnLibPresent) {
		}
		cancelRenewal(scheduler, renewFuture);
	}


	
	/**
	 * Turn on the VZW APN, add routes, and and periodically check on connection.
	 * For Android version >= 4.4, then use the VZWAPNLIB to set up the APN route.
	 * 
	 * This method must be called in advance of any connection attempt and before using
	 * {@link doneUsingApn}.
	 *  
	 * @param host - the target host to connect to via the APN.
	 * @return true if the APN was started or not needed, false if an error was encountered and VZW APN is currently disabled..
	 * 
	 * @see useVerizonApnEx()
	 */
	public boolean useVerizonApn(String host, int connectTimeoutSeconds) {
		boolean b = true;
		
		// An explicit VZWAPN_USE_APNLIB setting overrides the SDK-based choice. Without it, KITKAT
		// and later use the library (mode 2) and older versions use the Android API (mode 1).
		if (Conf.getStr("VZWAPN_USE_APNLIB") == null) {
			// value not set, then switch on the android version
			apnMode = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? 2 : 1;					
		}
		else {
			// the key is set, so just parse it's value
			apnMode = Conf.getBool("VZWAPN_USE_APNLIB", true) ? 2 : 1;
		}

		
		// This runs after the mode choice, so a missing library always forces mode 1, whatever the
		// configuration says.
		if (!apnLibPresent) {
			// fall back to use the android APN route-adder
			Log.w("fallback to android api");
			apnMode = 1;
		}
		
		if (isDeviceAllowed() && !apnLibPresent) {
		}

		
		// The APN is only tried on LTE or eHRPD with Wi-Fi off. In every other case the method
		// returns true, meaning "not needed".
		if (isLteNetwork(context)) {
			if (isWifiConnected(context)) {
				Log.i("wifi -> !apn");
			}
			else {				
				apnHost = extractHost(host);
				enabled = connectViaApn(context, apnHost, connectTimeoutSeconds);
				Log.i("apn enabled: " + enabled);
				b = enabled;
			}
		}
		return b;
	}
	
	
	/** Same as useVerizonApn, but throws an exception if not enabled.
	 * @see useVerizonApn
	 * @throws IOException if VZW APP is not enabled
	 */
	public boolean useVerizonApnEx(String host, int connectTimeoutSeconds) throws IOException {
		boolean enabled = useVerizonApn(host, connectTimeoutSeconds);
		if (!enabled) {
			throw new IOException("VZW APP APN not available");
		}
		return true;
	}
		
	
	/**
	 * Try over a period of time (or until connected) to connect via apn.
	 * Make a few attempts to start the APN and add a route to the target host.
	 * We run a timer in the background to keep the connection active.
	 */
	private boolean connectViaApn(Context context, String host, int connectTimeoutSeconds) 	{		
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		InetAddress inetAddress = resolveHost(host);
		if (inetAddress == null) {
			Log.w("Host name lookup failure: " + host);
			return false;
		}
		
		
		dumpNetworkInterfaces(connectivityManager);
		long tryStartMs = System.currentTimeMillis();
		// A timeout of 0 still runs the loop body once, because of do-while. The renewal task
		// relies on this for a single attempt.
		long tryEndMs = tryStartMs + (connectTimeoutSeconds * 1000L);		
		long sleepMs = Conf.getLong("APN_RETRY_SPIN_DELAY", 500L);
		int tries = 0;
		try	{ 
			do { 
				long tryLoopStartMs = System.currentTimeMillis();					

				enabled = tryEnableApn(context, connectivityManager, host, connectTimeoutSeconds);
				tries++;
				
				long tryLoopEndMs = System.currentTimeMillis();
				long dt = tryLoopEndMs - tryLoopStartMs;
				if (logVerbose) {
				}
				
				// The sleep happens even after a success, so every call costs at least
				// APN_RETRY_SPIN_DELAY milliseconds.
				Thread.sleep(sleepMs);
				
				if (enabled) {
					break;
				}				
			} while (tryEndMs > System.currentTimeMillis());			
		} catch (Exception e) {
			if (logVerbose) {
			}
		}		
		
		if (enabled) {
			// done establishing links, scedule "keepers"
			if (logVerbose) {
			}
			// The renewal interval is fixed at 40 seconds. scheduleRenewals starts it only once
			// until cancelRenewal clears renewFuture.
			int renewSeconds = 40;
			scheduleRenewals(context, host, renewSeconds);
		}
					
		long tryFinishMs = System.currentTimeMillis();	
		long tryTime = tryFinishMs - tryStartMs;
		
		dumpNetworkInterfaces(connectivityManager);
		
		return enabled;
	}	
	
	
	
	
	/** Read the route table, noting whether it has an entry for the given destination and mask.
	 * @return the contents of the routetable as a string, with a marker appended if the entry was found
	 */
	private String readRouteTable(String destIp, String destMask) {
		boolean routeEntryFound = false;
		BufferedReader bufferedReader = null;
		StringBuilder sb = new StringBuilder();
		try {
		    bufferedReader = new BufferedReader(new FileReader("/proc/net/route"));
		    sb.append('\n');
		    sb.append("--------ip route -------");
		    sb.append('\n');
		    for(String line; (line = bufferedReader.readLine()) != null;) {
		        // The fields of /proc/net/route are tab-separated. A line with fewer than two
		        // fields would make fields[1] throw, and that exception is swallowed here, cutting
		        // the dump short.
		        String[] fields = StrUtil.splitOn(line, "\t", 4);
		        if (destIp.equals(fields[0]) && destMask.equals(fields[1])) {
		        	routeEntryFound = true;
		        }
		        
		        sb.append(line);
		    }
		} 
		catch (Exception e) {
		} 
		finally {
		    if (bufferedReader != null) try { bufferedReader.close(); } catch (IOException e) { }
		}
		if (routeEntryFound) {
			// requestApnRoute looks for this exact marker text, so the two must be changed
			// together.
			sb.append("\n Apn Route Added\n");
		}
		return sb.toString();
	}	

	/**
	 * Try to enable the VZW APN.
	 * Establish the connection regardless of errors.
	 * Call checkApnSocket to confirm the currently active ip address matches the expected
	 * range.
	 * 
	 * @return true if the connection is enabled (and a network check passes).
	 */
	private boolean tryEnableApn(Context context, 
								 ConnectivityManager connectivityManager, 
								 String host, 
						         int connectTimeoutSeconds) 
	{
		boolean enabled = false;
		
		if (logVerbose) {
		}
		
		// This uses the hostAddress and hostAddressInt fields that resolveHost set, not the host
		// parameter. resolveHost must run first.
		if (startApnFeature(context, connectivityManager, hostAddress, connectTimeoutSeconds)) {			
			requestApnRoute(context, connectivityManager, hostAddress, hostAddressInt);
			enabled = checkApnSocket(context, connectivityManager, hostAddress);
		}
		
		return enabled;
	}
	
	
	/**
	 * Start the APN feature, through the android api or through VZWAPNLib via reflection
	 * (VZWAPNLib.getInstance(context).startUsingNetworkFeature()).
	 * Repeatedly check for an interface matching vzw's ipRange until it is active.
	 */
	private boolean startApnFeature(Context context, 
						            ConnectivityManager connectivityManager,
						            InetAddress inetAddress,
						            int timeoutSeconds) 
	{
		boolean started = false;
		try {
			if (apnMode == 1) { // Android
				// In mode 1 the library path is tried first when it is present. The Android
				// feature call is only made if the library is absent or that attempt fails.
				if (!apnLibPresent || !addApnRouteViaReflection(context, connectivityManager, inetAddress)) {
					if (logVerbose) {
					}			
					connectivityManager.startUsingNetworkFeature(0, "enableHIPRI");
				}
			}
			else if (apnMode == 2) { // APNLIB android >= kitkat
				if (logVerbose) {
				}
				Class<?> lib = Class.forName("com.vzw.apnlib.VZWAPNLib");
				Method m = lib.getDeclaredMethod("getInstance", Context.class);
				m.setAccessible(true);
				
				if (logVerbose) {
				}
				
				Object libinstance = m.invoke(null, context);
				
				m = libinstance.getClass().getDeclaredMethod("startUsingNetworkFeature");
				m.invoke(libinstance);
				
				if (logVerbose) {
				}
			}
			else if (apnMode == 3) { // no apn call
				if (logVerbose) {
				}
			}

			// The interface poll runs at most maxRetries times, about maxRetries*retrySleepMillis
			// ms in total (4*100 by default). timeoutSeconds is not used for it.
			int tries = 0;
			do { 
				tries++;
				String iface = isApnIfaceUp(ipRange);
				if (iface != null) {
					started = true;
				}			
				Thread.sleep(retrySleepMillis); // pause
			} while (!started && tries < maxRetries);
		} catch (Exception e) {
		}
		
		if (logVerbose) {
		}
		return started;
	}

	
	/** Request a route to the given host,
	 *  through the android api or through VZWAPNLib via reflection
	 *  (VZWAPNLib.getInstance(context).requestRouteToHost(InetAddress)),
	 *  then check the route table for it.
	 */
	private boolean requestApnRoute(Context context, 
	                                ConnectivityManager connectivityManager,
	                                InetAddress inetAddress,
	                                int ipInt) 
	{
		boolean enabled = false;
		int tries = 0;
		try {
			if (apnMode == 1) {
				if (logVerbose) {
				}
				connectivityManager.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_HIPRI, ipInt);
			}
			else if (apnMode == 2) {
				Class<?> lib = Class.forName("com.vzw.apnlib.VZWAPNLib");
				Method m = lib.getDeclaredMethod("getInstance", Context.class);
				m.setAccessible(true);
				
				if (logVerbose) {
				}
				Object libinstance = m.invoke(null, context);
				
				m = libinstance.getClass().getDeclaredMethod("requestRouteToHost", new Class[] { InetAddress.class });
				m.invoke(libinstance, new Object[] { inetAddress });							
				if (logVerbose) {
				}
			}
			else if (apnMode == 3) {
				if (logVerbose) {
				}				
			}
			
			// now verify 
			
			do { 
				tries++;
				
				String iface = isApnIfaceUp(ipRange);
				// If no interface is in the VZW range, the route check stops at once and returns
				// false instead of retrying.
				if (iface == null) {
					// network is out of range
					return enabled;
				}
				else {
					// check the routing table for the APN address 
					String routes = readRouteTable(iface, StrUtil.toReversedHexString(inetAddress.getAddress()).toUpperCase(Locale.ENGLISH));
					if (routes.contains("\n Apn Route Added\n")) {
						enabled = true;
						break; // route found
					}
				}
								
				Thread.sleep(retrySleepMillis); // pause
			} while (tries < maxRetries);			
		} 
		catch (Exception ex) {
			enabled = false;
		}
				
		if (logVerbose) {
		}
		return enabled;
	}

	
	/**
	 * 
	 * @return true if the APN interface is up and, when APN_SOCKET_CHECK is set, the socket connects and its local address matches the VZW ip range.
	 */
	@Deprecated
	private boolean checkApnSocket(Context context, 
	        					   ConnectivityManager connectivityManager, 
	        					   InetAddress inetAddress) 
	{					
		boolean apnVerified = false;
		String iface = isApnIfaceUp(ipRange);
		if (iface == null) {
			// network is out of range
			if (logVerbose) {
			}
		}
		else {
			if (Conf.getBool("APN_SOCKET_CHECK", false)) {
				try {
					Socket socket = new Socket();
					if (logVerbose) {
					}
					int port = 443;
					socket.connect(new InetSocketAddress(inetAddress, port), 1*1000);
					String localAddress = socket.getLocalAddress().getHostAddress();
					socket.close();
					sockaddr = localAddress;
					if (logVerbose) {
					}
					
					// The socket's local address is dotted decimal, while ipRange is written for
					// reversed hex, so it is converted to that form before matching.
					apnVerified = matchesRange(StrUtil.toReversedHexString(InetAddress.getByName(localAddress).getAddress()).toUpperCase(Locale.ENGLISH), ipRange);

				} catch (UnknownHostException e1) {
				} catch (Exception e) {
				}					
			}
			else {
				apnVerified = true;
			}
				
		}			
		
		// This also updates the instance-wide enabled flag, so verifyApn and the retry loop both
		// see the latest result.
		this.enabled = apnVerified; 
		return apnVerified;
	}
	

	
	
	//////
	////// APN verification and teardown
	//////
	

	
	
	/**
	 *  Use the getNetworkInterfaces() call to determine if the APN ip iface is connected.
	 *  
	 * @param ipRegexRange regex matched against the reversed hex of each IPv4 address
	 * @return the name of the first interface with a matching address, or null
	 */
	public static String isApnIfaceUp(String ipRegexRange) 
	{
		List<String> interfaceAddresses = new ArrayList<String>(5);
		try {
			Enumeration<NetworkInterface> netIfaces = NetworkInterface.getNetworkInterfaces();
			while (netIfaces.hasMoreElements()) {
				NetworkInterface netIface = netIfaces.nextElement();
				
				
				for (Enumeration<InetAddress> enumIpAddr = netIface.getInetAddresses(); enumIpAddr.hasMoreElements();) {					
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (inetAddress instanceof Inet4Address) {						
						if (logVerbose) {
						}
						String reverseHex = StrUtil.toReversedHexString(inetAddress.getAddress()).toUpperCase(Locale.ENGLISH);						
						
						boolean matched = matchesRange(reverseHex, ipRegexRange);
						if (matched) {							
							if (logVerbose) {
							}							
							// Only the first matching IPv4 address counts. IPv6 addresses are
							// skipped.
							return netIface.getName();
						}
					}
				}				
		    }
		} catch (SocketException e) {
			Log.w(e + " enumerating netIfaces");
		}
		
		return null;
	}

	
	/**
	 * Start the feature and request a route to the host through VZWAPNLib via reflection.
	 * Only done in apnlib mode.
	 *
	 * @return true if both calls succeeded
	 */
	private boolean addApnRouteViaReflection(Context context, 
			                                 ConnectivityManager connectivityManager,
			                                 InetAddress inetAddress) 
	{
		boolean enabled = false;
		if (apnMode != 2) {
			if (logVerbose) {
			}
		}
		else {
			try {
				Class<?> lib;
				Method m;
				
				if (logVerbose) {
				}
				lib = Class.forName("com.vzw.apnlib.VZWAPNLib");
				m = lib.getDeclaredMethod("getInstance", Context.class);
				m.setAccessible(true);				
				if (logVerbose) {
				}				
				Object libinstance = m.invoke(null, context); // call the static retrieve instance method
				
				// use the APNlib object to start the feature
				m = libinstance.getClass().getDeclaredMethod("startUsingNetworkFeature");
				m.invoke(libinstance);
				if (logVerbose) {
				}				
		
				Thread.sleep(retrySleepMillis);
				
				m = libinstance.getClass().getDeclaredMethod("requestRouteToHost", new Class[] { InetAddress.class });
				m.invoke(libinstance, new Object[] { inetAddress });
				
				enabled = true;
			} catch (Exception e) {
				enabled = false;
			}
			
		}		
		return enabled;
	}

	
	/**
	 * Schedule periodic renewals, unless they are already scheduled.
	 */
	private void scheduleRenewals(Context context, String host, int renewIntervalSeconds) {	
		// This guard stops a second scheduler from starting while a renewal is already active.
		if (renewFuture == null) {
			renewFuture = startRenewal(context, host, renewIntervalSeconds);
		}
		else {
			if (logVerbose) {
			}
		}
	}

	private ScheduledFuture<?> startRenewal(final Context context, final String host, final int renewIntervalSeconds) {
		// Each start creates a new executor. cancelRenewal shuts it down, so it must be called
		// before another start can happen.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		
		Runnable ra = new Runnable() {
			@Override
			public void run() {				
				renewCount++;
				if (logVerbose) {					
				}													
				// After maxRenews runs (10 by default), the task cancels itself, and this also
				// schedules the teardown verification.
				if (renewCount > maxRenews) {					
					if (logVerbose) {
					}
					cancelRenewal(scheduler, renewFuture);										
				}
				else {
					// reconnect once, with a timeout of 0, to renew the route
					@SuppressWarnings("unused")
					boolean enabled = connectViaApn(context, host, 0);					
				}
			}
		};												
		
		ScheduledFuture<?> sf = scheduler.scheduleWithFixedDelay(ra, 
				                                                 renewIntervalSeconds, renewIntervalSeconds, 
				                                                 TimeUnit.SECONDS);
		if (logVerbose) {			
		}
		return sf;	
	}

	
	
    /** 
     * Cancel the scheduling renewal.
     * Called when the current app is finished with VZW APN.     
     * @return true if the renewal was cancelled
     */
	private boolean cancelRenewal(ExecutorService scheduler, Future<?> renewFuture) {
		boolean result = false;				
		if (renewFuture != null) {			
			// Passing true interrupts a renewal that is in progress. Its sleep then throws, and
			// connectViaApn's catch block absorbs that.
			result = renewFuture.cancel(true);
			this.renewFuture = null;
		}
		if (scheduler != null) {
			scheduler.shutdown();
		}
		renewCount = 0;
		
		// Every cancellation, including the self-cancel after the final renewal, schedules one
		// verification 60 seconds later.
		scheduleTeardownVerification();
		
		return result;
	}

	/**
	 * Schedule a one-time verification of the APN, 60 seconds from now.
	 */
	public void scheduleTeardownVerification() {
		
		Runnable ra = new Runnable() {
			@Override
			public void run() {				
				// apnHost is read when the task runs, not when it is scheduled, so a later
				// useVerizonApn call changes which host gets verified.
				verifyApn(apnHost);
			}
		};													
		
		// A new single-thread executor is made on each call and is shut down once the task is
		// scheduled; the delayed task still runs.
		ScheduledExecutorService teardownScheduler = Executors.newSingleThreadScheduledExecutor();
		long badProcessDetectionDelaySeconds = 60;
		ScheduledFuture<?> sf = teardownScheduler.schedule(ra, badProcessDetectionDelaySeconds, TimeUnit.SECONDS);
		teardownScheduler.shutdown();
	}
	
	/** Resolve the host, reusing an address cached today if there is one. */
	private InetAddress resolveHost(String host) {		
		int intIP = loadCachedAddress(host);
		
		try {
			// A zero means no usable cache entry, either missing or not written today. So an
			// address whose int form is 0 could never be reused from the cache.
			if (intIP == 0) {
				// we have not cached the addess yet: put it in a sharedpref
				hostAddress = InetAddress.getByName(host);		
				hostAddressInt = ipToInt(hostAddress);
				
				if (logVerbose) {
				}
			}
			else {
				// we got this address a while ago: relink the cached version
				hostAddress = InetAddress.getByAddress(intToBytes(intIP));
				hostAddressInt = ipToInt(hostAddress);
				
				if (logVerbose) {
				}
			}
			
		} catch (UnknownHostException e) {
			if (logVerbose) {
			}
			hostAddress = null;
			hostAddressInt = 0;
		}		
		// This runs even when the lookup failed. In that case it stores 0 under this host,
		// so the entry is not reused.
		saveHostAddress(host, hostAddressInt);	
		
		return hostAddress;
	}
	
	private void saveHostAddress(String host, int hostAddressInt) {
		
		long now = System.currentTimeMillis();
		String addrVal = "" + (hostAddressInt) + ":" + Long.toString(now);			
		SharedPreferences sharedPref = context.getSharedPreferences("vzwapn_ip", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(host, addrVal);			
		VzwApn.apply(editor);
	}

	
	private int loadCachedAddress(String host) {
		
		SharedPreferences sharedPref = context.getSharedPreferences("vzwapn_ip", Context.MODE_PRIVATE);
		String cachevalue = sharedPref.getString(host, "");
		
		if (logVerbose) {
		}
		
		
		// format: <address int>:<timestamp ms>
		int intIP = 0;
		if (cachevalue.length() != 0) {
			String[] cacheItems = cachevalue.split(":");
			if (logVerbose) {
			}
			// reuse it only if it was cached today
			long timestamp1970 = Long.parseLong(cacheItems[1]);
			long startOfDay1970 = startEpochOfToday();
			// Only entries written after local midnight are reused, so a cached address is kept
			// for at most the rest of the calendar day.
			if ( timestamp1970 > startOfDay1970) {
				intIP = Integer.parseInt(cacheItems[0]);
			}
		}
		return intIP;
	}
	

	
	/**
	 * @return the epoch milliseconds of the start of the current day
	 */
	public static long startEpochOfToday() {
		long result = 0;
		
		//Get the DAY_OF_MONTH, MONTH and YEAR properties of the current date
		Calendar onlyToday = Calendar.getInstance();
		
		//Reset time values
		int todayDate = onlyToday.get(Calendar.DAY_OF_MONTH); 
		int todayMonth = onlyToday.get(Calendar.MONTH); 
		int todayYear = onlyToday.get(Calendar.YEAR);
		
		// The milliseconds field is left as it was, so the result can be up to 999 ms after
		// midnight.
		onlyToday.set(todayYear, todayMonth, todayDate, 0, 0, 0);
		result = onlyToday.getTimeInMillis();
		if (logVerbose) {
		}
		
		return result;
	}
	
	
	
	
	
	////
	//// A list of id's and some rules for using apn...
	////
	
	/**
	 * Allowed if device checks are off, otherwise only for the verizon brand.
	 */
	private static boolean isDeviceAllowed() {
		boolean allowed = false;
		if (!Conf.getBool("VZWAPN_DEVICECHECK", false)) {
			allowed = true;
		}
		else if (deviceBrand != null) {
			// just check (there is no list)
			allowed = "verizon".equalsIgnoreCase(deviceBrand);
		}		
		return allowed;
	}

	
	
	/**
	 * Compatibility for Gingerbread.
	 *  
	 * Conditionally calling apply as it doesn't exist in api aversion < 9
	 */
	@SuppressLint("NewApi")
	protected static void apply(final SharedPreferences.Editor editor) {
	    // apply() is called through reflection so the code still loads below API 9. Any reflection
	    // failure falls back to the synchronous commit().
	    if ( android.os.Build.VERSION.SDK_INT >= 9) {
	    	try {
	    	    Class cls = editor.getClass();
	    	    Method method= cls.getMethod("apply");
	    	    method.invoke(editor);
	    	} catch(Exception e) {
	    	    // fallback to deprecated method
	    	    editor.commit();
	    	}
	    	
	    }
	    else {
	        editor.commit();
	    }
	}

	
	/**
	 * Look for the com.vzw.apnlib library among the system shared libraries.
	 * @return true if the library is listed
	 */
	private static boolean hasApnLib(Context context) {
		// This starts out false and is set only when the library is listed.
		boolean present = false;		
		String[] bcl = context.getPackageManager().getSystemSharedLibraryNames();
		for (String uses : bcl) {
			if (logVerbose) {
			}
			if ("com.vzw.apnlib".equals(uses)) {
				present = true;
				break; // no need to check *all* libs if this one exists
			}
		}
		return present;
	}	
	
	private static boolean isWifiConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo may return null on devices with no Wi-Fi, which counts as not connected.
		boolean isWifi = networkInfo != null && networkInfo.isConnected();

		return isWifi;

	}
	
	@SuppressLint("InlinedApi")
	private static boolean isLteNetwork(Context context) {
		TelephonyManager tManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		int currentNetworkType = tManager.getNetworkType();
		boolean b = TelephonyManager.NETWORK_TYPE_LTE == currentNetworkType || 
				    TelephonyManager.NETWORK_TYPE_EHRPD == currentNetworkType;
		return b;
	}
	
	
	private String extractHost(String host) {
		// strip out the end of the url, trim off the path
		if (host.contains("http")) {
			int domOffset = host.indexOf("://") + 3;
			int slashIndex = host.indexOf("/", domOffset);
			if (slashIndex < 0) {
				slashIndex = host.length();
			}
			host = host.substring(domOffset, slashIndex);
		}
		return host;
	}
	
	
	private static int ipToInt(InetAddress addr) {	
		int[] addrArray = bytesToIntArray(addr.getAddress());		
		return (addrArray[3] * 16777216) + (addrArray[2] * 65536) + (addrArray[1] * 256) + addrArray[0];
	}
		
	private static int[] bytesToIntArray(byte[] bytes) {		
	    int[] ret = new int[bytes.length];
	    int i=0;
	    for (byte b : bytes) {
	    	if (b < 0) {
	    		ret[i++] = (int)b+256;
	    	}
	    	else {
	    		ret[i++] = (int)b;
	    	}
	    }
	    return ret;
	}
	
	private static byte[] intToBytes(final int i) {
		ByteBuffer bb = ByteBuffer.allocate(4); 
		// Little-endian order makes this the inverse of ipToInt, so the cached int gives back the
		// original octets in network order.
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putInt(i); 
		return bb.array();
	}
	
	/** @return whether the address matches the regex. */
	private static boolean matchesRange(String hexaddress, String ipRegexRange) {
		return Pattern.compile(ipRegexRange).matcher(hexaddress).matches();				
	}
	
	
	
	////
	//// Step-by-step operations, for UI control
	//// 
	
	
	/**
	 * Step-by-step use of APN apis: start the APN feature.
	 * @return true if the APN was started.
	 */
	public boolean startApnsStep(String host, int connectTimeoutSeconds, int apnMode) {
		// don't use the default try method
		enabled = false;
		this.apnMode = apnMode;
		
		// and do this in place
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		InetAddress inetAddress = resolveHost(host);
		
		// This starts the feature only. No route is requested.
		enabled = startApnFeature(context, connectivityManager, inetAddress, connectTimeoutSeconds);
		if (logVerbose) {
		}
		return enabled;
	}

	/**
	 * Step-by-step use of APN apis: add route to the APN feature.
	 * @return always true.
	 */
	@SuppressWarnings("static-method")
	public boolean addRouteStep(String host, int connectTimeoutSeconds, int apnMode) {
		// don't use the default try method
		enabled = false;
		this.apnMode = apnMode;
		
		// and do this in place
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		InetAddress inetAddress = resolveHost(host);	

		// This calls startApnFeature, the same as startApnsStep, and the result is not returned.
		// The method always returns true.
		enabled = startApnFeature(context, connectivityManager, inetAddress, connectTimeoutSeconds);
		if (logVerbose) {
		}
		return true;
	}
	
	/** @return true if the apn verification passes, i.e. it is enabled. */
	public boolean verifyApn(String host) {
		Context context = this.context;
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		InetAddress inetAddress = resolveHost(host);
		dumpNetworkInterfaces(connectivityManager);
		
		enabled = checkApnSocket(context, connectivityManager, inetAddress);
		
		if (logVerbose) {
		}
		return enabled;
	}
	
	
	//
	//   dump Network info for debugging
	//
	
	/** Debug output hook; currently returns an empty string. */
	public String dumpNetworkInterfaces(ConnectivityManager connectivityManager) 
	{
		return "";
	}
		
	/**
	 *  List the IPv4 addresses of all interfaces, as upper-case reversed hex strings.
	 */
	public static List<String> enumerateNetInterfaces() {
		List<String> interfaceAddresses = new ArrayList<String>(5); 
		try {
			NetworkInterface netIface = null;
			Enumeration<NetworkInterface> netIfaces = NetworkInterface.getNetworkInterfaces();
			while (netIfaces.hasMoreElements()) {
				netIface = netIfaces.nextElement();
				
				InetAddress inetAddress = null;
				
				for (Enumeration<InetAddress> enumIpAddr = netIface.getInetAddresses(); enumIpAddr.hasMoreElements();) {					
					inetAddress = enumIpAddr.nextElement();
					if (inetAddress instanceof Inet4Address) {						
						if (logVerbose) {
						}
						String reverseHex = StrUtil.toReversedHexString(inetAddress.getAddress()).toUpperCase(Locale.ENGLISH); // always IPv4 hexstring	
						interfaceAddresses.add(reverseHex);
					}
				}				
		    }
		} catch (Exception e) {
		}
		
		return interfaceAddresses;
	}

}
