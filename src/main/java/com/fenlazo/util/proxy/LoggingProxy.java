package com.fenlazo.util.proxy;

import com.fenlazo.util.debug.Log;

import java.lang.reflect.Method;

/**
 * Passes calls to the delegate. When a call fails, the failure is logged and
 * its cause (or the exception itself if there is no cause) is rethrown.
 * 
 */
public class LoggingProxy<E> extends TransparentProxy<E> {

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		Object ret = null;

		try {
			// Method.invoke wraps the delegate's own exception in InvocationTargetException, so
			// the cause is unwrapped below to rethrow what the delegate actually threw.
			ret = method.invoke(delegate, args);
		} catch (Exception ex) {
			Throwable cause = ex.getCause();
			// Logs the cause message, or the cause itself when its message is null.
			Object c = cause != null ? cause.getMessage() : "null";
			Log.w("Caught exception in LoggingProxy: " + (c != null ? c : cause));
			if (cause != null)
				throw cause;
			else
				throw ex;
		}

		return ret;
	}

	@SuppressWarnings("unused")
	private static String formatArgs(Object[] args) {
		if (null == args)
			return "";

		StringBuilder builder = new StringBuilder();
		// Stops one short of the last element so no trailing separator is added; the last element
		// is handled separately because it may be null.
		for (int i = 0; i < args.length - 1; ++i) {
			builder.append(args[i].toString());
			builder.append(", ");
		}

		if (args.length > 0)
			builder.append(null == args[args.length - 1] ? "" : args[args.length - 1].toString());

		return builder.toString();
	}
}
