import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallalor.FMO2020.HomeScreenActivity;
import com.dallalor.FMO2020.IntroActivity;
import com.dallalor.FMO2020.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app in its host, Robolectric, against the stand-in server of stubs/ on the
 * data folder given by -Dstart.data. It launches IntroActivity, idles the main looper until the home
 * screen's grid shows, and saves a PNG of each screen it reached (target/start/) with the texts
 * visible on it. Run it with ./start, not as part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp-xhdpi")
public class Start {

    /**
     * Fails with an AssertionError if the splash starts no activity within 300 steps, or if the
     * grid is not shown after the home wait; the screenshot is saved before each of these checks.
     */
    @Test
    public void start() throws Exception {
        // Port 80 matches the URLs below, which name no port.
        StandInServer server = StandInServer.start(new File(System.getProperty("start.data", "stubs/data")), 80);
        // Set before IntroActivity is built, so the app's API and thumbnail requests go to the
        // local server.
        Constant.apiUrl = "http://127.0.0.1/youtube/v3/";
        Constant.videoThumbUrl = "http://127.0.0.1/vi/";
        try {
            // Android creates the manifest's content providers (FirebaseInitProvider) as the process starts.
            Context app = RuntimeEnvironment.getApplication();
            // Acquiring a client is enough to create each provider, and the client is closed at
            // once.
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
                app.getContentResolver().acquireContentProviderClient(provider.authority).close();
            Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            Intent home = null;
            // At most 300 steps, each 100 ms of looper time and 100 ms of real time, so about 30 s
            // of each.
            for (int i = 0; i < 300 && home == null; i++) {
                idle();
                home = shadowOf(intro).getNextStartedActivity();
            }
            // Saved before the check, so a failing run still leaves the intro picture.
            show(intro, "1-intro");
            if (home == null) throw new AssertionError("the splash did not open the home screen");
            // Reuses the started intent, so the home screen receives the splash's extras.
            Activity homeScreen = Robolectric.buildActivity(HomeScreenActivity.class, home).setup().get();
            // With AdMob and no ad network, its no-fill answer comes after about 60 s.
            for (int i = 0; i < 1200 && !gridShows(homeScreen.getWindow().getDecorView()); i++) idle();
            // 50 more steps, about 5 s, run after the grid shows or the wait ends.
            for (int i = 0; i < 50; i++) idle(); // the pictures
            show(homeScreen, "2-home");
            if (!gridShows(homeScreen.getWindow().getDecorView())) throw new AssertionError("the home grid did not show");
        } finally {
            server.stop();
        }
    }

    private static void idle() throws InterruptedException {
        // Moving looper time by 100 ms runs the delayed messages that fall due, and the sleep lets
        // work on other threads progress in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
    }

    private static boolean gridShows(View view) {
        // Depth-first search of the view tree, which ends at the first shown RecyclerView that has
        // at least one child.
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getChildCount() > 0) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (gridShows(((ViewGroup) view).getChildAt(i))) return true;
        return false;
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out window, since a width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Fills with white first, so areas the window leaves transparent come out white in the
        // PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory of the run.
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Prints every shown, non-empty TextView, buttons included, in tree order with a
        // three-space indent.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            System.out.println("   " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}
