/*
 * Resolves one path string for a named service by asking a remote path service over Hessian, using
 * Hessian 1 replies and this class's loader.
 */
package com.cydalix.finder.api.v1.hessian;

import com.caucho.hessian.client.HessianProxyFactory;
import com.cydalix.finder.api.locator.FinderApiPathService;

import java.net.MalformedURLException;
import java.util.Map;

/** Looks up a service path through the remote path service at the given context. */
public class ServiceLocator
	{
	public static String locateService(final String context, final String serviceName, final String pathKey) throws MalformedURLException
		{
		final HessianProxyFactory factory = new HessianProxyFactory();
		factory.setOverloadEnabled(true);
		factory.setHessian2Reply(false);
		// Here context is the path service's full URL, used as given without any suffix.
		final FinderApiPathService service = factory.create(
			FinderApiPathService.class, context, ServiceLocator.class.getClassLoader());
		final Map<?, ?> serviceMap = service.getPaths(serviceName);
		// Returns null when pathKey is absent, and throws ClassCastException when the value found
		// is not a String.
		return (String) serviceMap.get(pathKey);
		}
	}
