package com.dallalor.FMO2020;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.dallalor.FMO2020.utils.Constant;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server on port 80 (where stubs/hosts points the code's fixed
 * hosts) on the data folder of -Dstandin.data, and Constant's YouTube bases pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * One server is shared by the tests of a class; serveConfig replaces it.
     */
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The data folder is stubs/data unless -Dstandin.data names another.
        server = StandInServer.start(new File(System.getProperty("standin.data", "stubs/data")), 80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Restarts the stand-in server on a copy of the shipped data whose configuration is the given JSON. */
    protected static void serveConfig(String json) throws IOException {
        Path data = new File(System.getProperty("standin.data", "stubs/data")).toPath();
        // The data is copied to a new temporary folder, so the shipped files are never changed;
        // only config/05.json differs.
        Path copy = Files.createTempDirectory("standin");
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : (Iterable<Path>) files::iterator)
                if (!Files.isDirectory(file)) {
                    // Files.walk also yields directories, which are skipped, so empty directories
                    // are not copied. Each file's parent is created first.
                    Files.createDirectories(copy.resolve(data.relativize(file)).getParent());
                    Files.copy(file, copy.resolve(data.relativize(file)));
                }
        }
        Files.write(copy.resolve("config/05.json"), json.getBytes(StandardCharsets.UTF_8));
        // The old server is stopped first because both servers bind port 80.
        server.stop();
        server = StandInServer.start(copy.toFile(), 80);
    }

    /** The shipped configuration, for a test to change before serveConfig. */
    protected static JSONObject shippedConfig() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(System.getProperty("standin.data", "stubs/data"), "config/05.json").toPath()), StandardCharsets.UTF_8));
    }

    @Before
    public void startApp() throws Exception {
        // These are set before every test, ahead of any screen that reads them.
        Constant.apiUrl = "http://127.0.0.1/youtube/v3/";
        Constant.videoThumbUrl = "http://127.0.0.1/vi/";
        startProviders();
    }

    /** Android creates the manifest's content providers (FirebaseInitProvider) as the process starts; Robolectric does not. */
    static void startProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
    }

    /** Runs the splash and opens the home screen from the intent it started. */
    static HomeScreenActivity openHome() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The intent is passed out through an array because a lambda cannot assign a local
        // variable.
        assertTrue("the splash opened no screen", idleUntil(() -> (next[0] = shadowOf(intro).getNextStartedActivity()) != null, 60));
        // The home screen is built from the splash's own intent, so it gets the extras the splash
        // put.
        return Robolectric.buildActivity(HomeScreenActivity.class, next[0]).setup().get();
    }

    /** Idles the main looper, its clock going on, with short real sleeps for background work, until done or the time is up. */
    protected static boolean idleUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        // For example, 60 seconds gives 60000 ms. The 1000L keeps the product in long arithmetic.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock forward 50 ms and runs the delayed work that falls
            // due; the sleep lets real threads run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The check runs after each idle, so work already finished returns without a sleep.
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
