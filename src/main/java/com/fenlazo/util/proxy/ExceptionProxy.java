/*
 * Wraps a delegate so that, with probability errorRate, a call throws a new instance of one of the
 * called method's declared exceptions instead of reaching the delegate; otherwise the call is
 * forwarded.
 */
package com.fenlazo.util.proxy;

import android.widget.Toast;

import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.Toaster;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

/**
 * Proxy that, at the given error rate, throws one of the called method's
 * declared exceptions instead of calling the delegate.
 * 
 */
public class ExceptionProxy<E> extends TransparentProxy<E> {

	protected Random random = new Random();
	protected float errorRate;

	public ExceptionProxy(float errorRate) {
		this.errorRate = errorRate;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// A method that declares no exceptions is always forwarded, whatever the draw.
		if (shouldThrowException(method, args)) {
			Class<?>[] exceptions = method.getExceptionTypes();
			if (exceptions != null && exceptions.length != 0)
				getAndThrowException(method);
		}
		try {
			return method.invoke(delegate, args);
		} catch (InvocationTargetException e) {
			// Unwraps the delegate's own exception so callers see it rather than the reflection
			// wrapper.
			throw e.getCause();
		}
	}

	protected void getAndThrowException(Method method) throws Throwable {
		Class<?>[] exceptions = method.getExceptionTypes();

		if (exceptions != null && exceptions.length != 0) {
			Throwable e = (Throwable) exceptions[random
					.nextInt(exceptions.length)].newInstance();

			Toaster.makeText(FenlaZoApplication.getAppContext(),
					"throwing exception: " + e.getClass().getName() + ": "
							+ e.getMessage(), Toast.LENGTH_LONG);
			if (e != null)
				throw e;
		}
	}

	protected boolean shouldThrowException(Method method, Object[] args) {
		// nextFloat returns a value in [0, 1), so an errorRate of 0 never fires and 0.25 fires on
		// about one call in four.
		return random.nextFloat() < errorRate;
	}
}
