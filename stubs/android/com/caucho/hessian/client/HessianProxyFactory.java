// Stand-in for com.caucho.hessian.client.HessianProxyFactory, shadowing only this class of the served com.caucho:hessian:4.0.66 (no served Hessian has the generic create or httpProxy the app calls); the wire format is the jar's.
package com.caucho.hessian.client;

import com.caucho.hessian.io.AbstractHessianInput;
import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianOutput;
import com.caucho.hessian.io.HessianProtocolException;
import com.caucho.hessian.io.SerializerFactory;
import com.caucho.services.server.AbstractSkeleton;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

/**
 * Makes proxies that post each call of a service interface to a Hessian URL and read the reply.
 */
public class HessianProxyFactory {
    /** When set, every connection is opened through this proxy. */
    public static Proxy httpProxy;

    private final SerializerFactory serializerFactory =
            new SerializerFactory(Thread.currentThread().getContextClassLoader());
    private boolean overloadEnabled;
    private boolean hessian2Reply = true;

    public void setOverloadEnabled(boolean overloadEnabled) {
        this.overloadEnabled = overloadEnabled;
    }

    /** false asks the server for a Hessian 1 reply. */
    public void setHessian2Reply(boolean hessian2Reply) {
        this.hessian2Reply = hessian2Reply;
    }

    public <T> T create(Class<T> api, String url) throws MalformedURLException {
        return create(api, url, Thread.currentThread().getContextClassLoader());
    }

    public <T> T create(Class<T> api, String url, ClassLoader loader) throws MalformedURLException {
        return api.cast(java.lang.reflect.Proxy.newProxyInstance(loader, new Class<?>[] {api},
                new Handler(new URL(url))));
    }

    /** Takes the factory's settings as they are when the proxy is created. */
    private class Handler implements InvocationHandler {
        private final URL url;
        /**
         * Read once here, unlike the library's proxies, which ask the factory at each call.
         */
        private final boolean overload = overloadEnabled;
        private final int version = hessian2Reply ? 2 : 1;

        Handler(URL url) {
            this.url = url;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            if (method.getDeclaringClass() == Object.class) {
                if (name.equals("equals")) {
                    return args[0] != null && java.lang.reflect.Proxy.isProxyClass(args[0].getClass())
                            && java.lang.reflect.Proxy.getInvocationHandler(args[0]) instanceof Handler
                            && url.equals(((Handler) java.lang.reflect.Proxy.getInvocationHandler(args[0])).url);
                }
                return name.equals("hashCode") ? url.hashCode() : "HessianProxy[" + url + "]";
            }
            // The names the served HessianSkeleton registers: the plain name, and the mangled one
            // for methods with parameters.
            if (overload && method.getParameterTypes().length > 0) {
                name = AbstractSkeleton.mangleName(method, false);
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) (httpProxy != null
                        ? url.openConnection(httpProxy) : url.openConnection());
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "x-application/hessian");
                try (OutputStream os = conn.getOutputStream()) {
                    HessianOutput out = new HessianOutput(os);
                    out.setVersion(version);
                    out.setSerializerFactory(serializerFactory);
                    out.call(name, args);
                    out.flush();
                }
                try (InputStream raw = conn.getInputStream()) {
                    PushbackInputStream is = new PushbackInputStream(raw);
                    int code = is.read();
                    AbstractHessianInput in;
                    if (code == 'H') {
                        is.read();
                        is.read();
                        in = new Hessian2Input(is);
                    } else if (code == 'r') {
                        is.unread(code);
                        in = new HessianInput(is);
                    } else {
                        throw new HessianProtocolException("'" + (char) code + "' is an unknown code");
                    }
                    in.setSerializerFactory(serializerFactory);
                    return in.readReply(method.getReturnType());
                }
            } catch (HessianProtocolException e) {
                throw new HessianRuntimeException(e);
            } catch (IOException e) {
                // An HTTP error status ends up here too, since getInputStream throws; the
                // library's client instead puts the status and the error body in the message.
                throw new HessianConnectionException("HessianProxy cannot connect to '" + url + "'", e);
            } catch (RuntimeException | Error e) {
                throw e;
            } catch (Throwable fault) {
                // A remote fault: its exception is thrown as is where the interface declares it.
                for (Class<?> declared : method.getExceptionTypes()) {
                    if (declared.isInstance(fault)) {
                        throw fault;
                    }
                }
                throw new HessianRuntimeException(fault);
            }
        }
    }
}
