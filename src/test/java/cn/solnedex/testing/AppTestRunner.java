package cn.solnedex.testing;

import gateway.Gateway;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric runner for the app's tests: one gateway stand-in per JVM, started before any sandbox
 * exists, with the system property gateway.url pointing at it (the app's Constants read it). The
 * gateway's classes stay outside the sandbox so that tests and app see the same server and state;
 * its state goes back to the seed before each test.
 */
public class AppTestRunner extends RobolectricTestRunner {

    /**
     * Static state of the app and its libraries that would outlive a test in the reused sandbox:
     * screens of earlier tests still subscribed to EventBus, the module's store of an earlier
     * test's application, the picture selector's last tap time ahead of the new test's clock.
     */
    private static final String[][] STATICS = {
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
            {"com.dorrotix.repayment.base.BaseRepaymentApplication", "spUtils"},
            {"com.luck.picture.lib.utils.DoubleUtils", "lastClickTime"},
    };

    static {
        System.setProperty("gateway.url", Gateway.get().url());
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("gateway.")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Gateway.get().reset();
        for (String[] s : STATICS) {
            Field f = sandbox.getRobolectricClassLoader().loadClass(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, f.getType() == long.class ? (Object) 0L : null);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
