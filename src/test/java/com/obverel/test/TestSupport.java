package com.obverel.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Helpers shared by the tests: pointing the app's settings at the local stand-ins, and waiting for
 * work that runs off the main thread and reports back on it.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Sets a manifest meta-data value for this test, as MetaData reads it.
     */
    public static void setMetaData(String key, String value) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /**
     * Points the app's web-service endpoint at a stand-in on this machine.
     */
    public static void useWebService(int port) {
        setMetaData("com.obverel.juice.webServiceEndpoint", "http://127.0.0.1:" + port + "/");
    }

    /**
     * Runs the main looper until the condition holds, failing after ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("Condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
