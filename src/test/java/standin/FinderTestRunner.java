package standin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric runner for tests against the stand-in server: the server (package standin) and the
 * Hessian classes stay outside the Android sandbox, and one server on the port the app's settings
 * name (18080) serves every test of the run.
 */
public class FinderTestRunner extends RobolectricTestRunner {
    private static StandInServer server;

    public FinderTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = new StandInServer(18080);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.start();
        }
        return server;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        server();
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.")
                .doNotAcquirePackage("com.caucho.")
                .build();
    }

    /**
     * Each test starts as a fresh app process: static state outlives the test's application, so
     * the settings cache (WMCache) is emptied, and ButterKnife's click debouncing, switched back
     * on by a posted task that a finished test may never have run, is switched on.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        ClassLoader sandbox = bootstrappedMethod.getDeclaringClass().getClassLoader();
        try {
            Class<?> cache = sandbox.loadClass("com.fenlazo.finder.android.core.util.WMCache");
            cache.getMethod("clearCache").invoke(cache.getMethod("getInstance").invoke(null));
            Field debouncing = sandbox.loadClass("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            debouncing.setAccessible(true);
            debouncing.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
