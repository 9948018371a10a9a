package standin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Robolectric runner for tests against the stand-in server: the server (package standin) and the
 * Hessian classes stay outside the Android sandbox, and one server on the port the app's settings
 * name (18080) serves every test of the run. Each test starts like a new process: the app's
 * memory cache (WMCache), which outlives Robolectric's reset of the preferences, is emptied first,
 * and ButterKnife's click debouncer is on.
 */
public class FinderTestRunner extends RobolectricTestRunner {
    /**
     * Started once and never stopped, so it serves every test class of the run on port 18080.
     */
    private static StandInServer server;

    public FinderTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * Synchronized so that two first calls can't both bind the port; if the bind fails, server
     * stays null and the next call tries again.
     */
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
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Loaded through the sandbox's loader: the test uses that loader's copy of WMCache, and
        // this runner's own copy would be another class with another map.
        Field memory = sandbox.getRobolectricClassLoader()
                .loadClass("com.fenlazo.finder.android.core.util.WMCache$SingletonHolder").getDeclaredField("memoryCache");
        memory.setAccessible(true);
        ((Map<?, ?>) memory.get(null)).clear();
        // A click of the last test may have left ButterKnife's shared debouncer off; its re-enable
        // was posted to a main looper that is gone now.
        Field clicks = sandbox.getRobolectricClassLoader()
                .loadClass("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * The test's background tasks, then its pending settings writes (WMCache's disk executor), finish
     * inside it, while the app's loopers still run: a write left over would land in the next test's
     * settings, or wait for ever on a looper the reset has stopped.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        // The test class comes from the sandbox's loader, so Session and WMCache here are the
        // copies the test used.
        ClassLoader app = bootstrappedMethod.getDeclaringClass().getClassLoader();
        try {
            app.loadClass("com.fenlazo.finder.android.core.Session").getMethod("settle").invoke(null);
            Field disk = app.loadClass("com.fenlazo.finder.android.core.util.WMCache").getDeclaredField("diskExecutor");
            disk.setAccessible(true);
            ((ExecutorService) disk.get(null)).submit(() -> { }).get(60, TimeUnit.SECONDS);
        } catch (ReflectiveOperationException | InterruptedException | ExecutionException | TimeoutException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    /**
     * Classes not acquired are shared with the runner's loader, so the server the tests reach
     * through server() is this static one.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        server();
        // Robolectric reuses a sandbox whose configuration is equal, and its equals ignores the
        // packages not acquired but not the classes: naming a class keeps this sandbox apart from
        // a plain RobolectricTestRunner's one, which acquires com.caucho.*.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(StandInServer.class)
                .doNotAcquirePackage("standin.")
                .doNotAcquirePackage("com.caucho.")
                .build();
    }
}
