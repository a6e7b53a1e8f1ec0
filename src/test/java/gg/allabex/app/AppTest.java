package gg.allabex.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evernote.android.job.JobManager;

import gg.allabex.app.main.home.DrawerHomeActivity;
import gg.allabex.app.main.launcher.LauncherActivity;
import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUrlConfig;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * Runs the app under Robolectric against the server stand-in on a free local port, on a screen
 * tall enough to lay out every row of a list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void startServer() throws IOException {
        server = StandInServer.start();
        MyUrlConfig.setUrlRootRoot(server.url());
    }

    @After
    public void stopServer() {
        // Requests run one at a time, so once this one is answered every earlier one is too.
        final boolean[] answered = {false};
        MyRequest.get("/community", new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                answered[0] = true;
            }

            @Override
            public void onSuccess(MyResponse response, String jsonString) {
                answered[0] = true;
            }
        });
        waitFor(() -> answered[0]);
        server.stop();
        // Both are singletons that would outlive this test's application.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(JobManager.class, "instance", null);
    }

    /** Runs the main looper until the condition holds; the server answers on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the next activity the app starts and creates it. */
    public static <T extends Activity> T next(Class<T> activityClass) {
        Intent[] intent = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null && started.getComponent().getClassName().equals(activityClass.getName())) {
                intent[0] = started;
            }
            return intent[0] != null;
        });
        T activity = Robolectric.buildActivity(activityClass, intent[0]).setup().get();
        assertNotNull(activity);
        return activity;
    }

    /** Starts the app from its launcher, as a user does, and returns the home screen it reaches. */
    protected DrawerHomeActivity startApp() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        DrawerHomeActivity home = next(DrawerHomeActivity.class);
        waitFor(() -> home.currentlyActiveModuleFragments.size() == 1);
        return home;
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView) {
                texts.add(((TextView) root).getText().toString());
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** The shown text view under root with exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the text as a user would: the click lands on the nearest view that handles clicks. */
    public static void click(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no text " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first view of this class under root, or null. */
    public static <T extends View> T find(View root, Class<T> viewClass) {
        if (viewClass.isInstance(root)) {
            return viewClass.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), viewClass);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
