/*
 * Builds java.lang.reflect.Proxy instances that implement one interface and route every call to a
 * TransparentProxy handler, which holds the wrapped object as its delegate. The add overloads
 * differ only in how they obtain the handler. Each sets the delegate before creating the proxy.
 */
package com.fenlazo.util.proxy;

import com.fenlazo.util.java.TypeReference;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Gives the handler access to the object being proxied
 * 
 */
public abstract class TransparentProxy<E> implements InvocationHandler {

	protected E delegate;

	public void setDelegate(E delegate) {
		this.delegate = delegate;
	}

	public static <T> T add(T original, Class<T> interfaceToProxy,
			Class<? extends TransparentProxy<T>> proxyClass)
			throws ClassNotFoundException, LinkageError,
			ExceptionInInitializerError, IllegalAccessException,
			InstantiationException {
		// Needs an accessible no-argument constructor. ExceptionProxy only takes an error rate, so
		// it cannot be created here.
		final TransparentProxy<T> proxy = proxyClass.newInstance();
		proxy.setDelegate(original);

		return (T) Proxy.newProxyInstance(interfaceToProxy.getClassLoader(),
				new Class<?>[] { interfaceToProxy }, proxy);
	}

	public static <T> T add(T original, Class<T> interfaceToProxy,
			TypeReference<? extends TransparentProxy<T>> proxyClass)
			throws ClassNotFoundException, LinkageError,
			ExceptionInInitializerError, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		final TransparentProxy<T> proxy = proxyClass.newInstance();
		proxy.setDelegate(original);

		return (T) Proxy.newProxyInstance(interfaceToProxy.getClassLoader(),
				new Class<?>[] { interfaceToProxy }, proxy);
	}

	public static <T> T add(T original, Class<T> interfaceToProxy,
			TransparentProxy<T> proxy) throws ClassNotFoundException,
			LinkageError, ExceptionInInitializerError, IllegalAccessException,
			InstantiationException {
		// This overwrites the given handler's delegate. If one handler is passed to two add calls,
		// both proxies forward to the last original.
		proxy.setDelegate(original);

		return (T) Proxy.newProxyInstance(interfaceToProxy.getClassLoader(),
				new Class<?>[] { interfaceToProxy }, proxy);
	}

	@Override
	abstract public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable;
}
