package com.fenlazo.util.proxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Passes calls to the delegate. When a call throws and the subclass says the failure is worth
 * retrying, the call is made once more; otherwise, and when the retry fails too, what the delegate
 * threw is rethrown.
 * 
 */
public abstract class RetryingProxy<E> extends TransparentProxy<E> {

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		try {
			// Reflection wraps whatever the delegate throws in InvocationTargetException. getCause
			// unwraps it so callers see the delegate's own exception.
			return method.invoke(delegate, args);
		} catch (InvocationTargetException ex) {
			if (!shouldRetryThrowable(ex.getCause())) {
				throw ex.getCause();
			}
		}
		// There is one retry only. A failure here is rethrown without asking shouldRetryThrowable
		// again.
		try {
			return method.invoke(delegate, args);
		} catch (InvocationTargetException ex) {
			throw ex.getCause();
		}
	}

	/**
	 * Decides whether a call that threw t is made again. It may also repair the state the failure
	 * came from (e.g. log in again) before answering true.
	 */
	protected abstract boolean shouldRetryThrowable(Throwable t);
}
