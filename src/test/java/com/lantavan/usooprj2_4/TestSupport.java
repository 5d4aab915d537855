package com.lantavan.usooprj2_4;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import server.NameServer;

/**
 * Shared test plumbing: the server stand-in on the port the app is set to, and waiting for the
 * answers that Retrofit posts to the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static NameServer startServer() throws IOException {
        String url = RuntimeEnvironment.getApplication().getString(R.string.nyb_server_url);
        return NameServer.start(Uri.parse(url).getPort());
    }

    /**
     * Runs work on a worker thread and waits for it: Room refuses the main thread for the
     * saved-name database, as the screens use it from their workers.
     */
    public static <T> T offMainThread(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * FileProvider keeps the roots it resolved in a static cache, while Robolectric gives each
     * test new folders: a test that shares a file forgets the roots of the tests before it.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
