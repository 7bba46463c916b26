/*
 * Base for the app's Robolectric tests. Before each test it starts a ShopServer, publishes that
 * server's base URL in the api.baseUrl system property, and stops the server afterwards. post()
 * talks to the server with raw JSON the way the app does, and loginAs() uses it to log in and
 * write the same preferences the login screens write, so screens launched later see a logged-in
 * user. The UI helpers run queued main-thread work with idle(). waitFor() polls in a loop because
 * network answers arrive on other threads. Server state is read while holding the lock on
 * server.state.
 */
package com.talvirix.zhaoxianwang;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvirix.framework.util.SharedPreferenceUtils;
import com.talvirix.stub.ShopServer;
import com.talvirix.stub.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the stand-in API server, started in-process on an
 * ephemeral port for each test; the app's base-URL setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The seed user of stubs/server/seed.json. */
    protected static final String SEED_PHONE = "13800138000";
    /**
     * Password paired with SEED_PHONE, used by loginAsSeedUser.
     */
    protected static final String SEED_PASSWORD = "123456";

    /**
     * A new server for every test, so state changed by one test never reaches the next.
     */
    protected ShopServer server;

    @Before
    public void startServer() {
        // The server.port system property can pin a port; without it the value is 0.
        server = ShopServer.start(Integer.getInteger("server.port", 0));
        // This must be set before any activity launches so that the app's requests reach this
        // server.
        System.setProperty("api.baseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through the server, stored as the login screens store it; gives the token. */
    protected String loginAs(String phone, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("userName", phone);
        body.addProperty("password", password);
        body.addProperty("loginType", 1);
        body.addProperty("clientIdentityType", 1);
        // Login is the one call sent without a token. A refused login has no data object, so the
        // next line throws instead of returning.
        JsonObject data = post("Login/Login", body, null).getAsJsonObject("data");
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance();
        // These four keys are what the app's screens read to decide that a user is logged in.
        prefs.putString("userId", data.get("userId").getAsString());
        prefs.putString("token", data.get("token").getAsString());
        prefs.putInt("userIdentity", data.get("clientIdentityType").getAsInt());
        prefs.putBoolean("isLogin", true);
        return data.get("token").getAsString();
    }

    protected String loginAsSeedUser() {
        return loginAs(SEED_PHONE, SEED_PASSWORD);
    }

    /** Posts to the server as the app does and gives the whole envelope. */
    protected JsonObject post(String path, JsonObject body, String token) {
        try {
            // The path is appended with no separator, so baseUrl() must end where a path can
            // follow directly.
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (token != null) connection.setRequestProperty("token", token);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws on an HTTP error status, which becomes an AssertionError
            // below. A refusal can only be read as an envelope if the server sends it with a
            // success status.
            try (InputStream in = connection.getInputStream()) {
                return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            }
        } catch (IOException e) {
            // Turns I/O failures into test failures, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // A null intent becomes an explicit intent for the class itself.
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        // setup() takes the activity through create, start, resume and visible; idle() then runs
        // the work those steps posted.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one asked for, as Android would. */
    protected Activity startNext(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
        // the next start; peekNextStartedActivity leaves the intent in place.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        return start(next);
    }

    @SuppressWarnings("unchecked")
    protected Activity start(Intent intent) {
        try {
            // Needs an explicit component: the activity class is loaded by its name.
            return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets pending answers of the server arrive and be shown. */
    protected void settle() {
        // Always runs 50 rounds of about 10 ms each and checks nothing. It is used where a test
        // asserts that nothing happened.
        for (int i = 0; i < 50; i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the main thread until the condition holds (network answers arrive on io threads). */
    protected void waitFor(String what, BooleanSupplier condition) {
        // At most 500 rounds of about 10 ms, so roughly five seconds pass before the test fails.
        for (int i = 0; i < 500; i++) {
            idle();
            // The condition is checked after idle(), so UI updates posted by answers that have
            // arrived are already applied.
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    protected void waitForToast(String text) {
        // Only the latest toast is compared. Calling equals on the expected text also handles the
        // null returned when no toast was shown.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void idle() {
        // Robolectric runs main-looper tasks only when told to; this runs everything queued so
        // far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The seed user as the server holds it now. */
    protected ShopState.User seedUser() {
        // Locks the same monitor that the tests use around server state. The user returned is the
        // server's live object, not a snapshot.
        synchronized (server.state) {
            return server.state.userByPhone(SEED_PHONE);
        }
    }

    protected static String text(View root, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events and no change of focus.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The tab fragment that MainActivity shows. */
    protected static Fragment shownTab(FragmentActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Returns the first visible fragment in the manager's order, or null when none is
            // visible.
            if (fragment.isVisible()) return fragment;
        }
        return null;
    }

    protected void click(View view) {
        view.performClick();
        // Runs the click handlers' posted work before the caller asserts anything.
        idle();
    }

    /** The texts of the visible TextViews under the view, one per line. */
    protected static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        collectTexts(view, builder);
        return builder.toString();
    }

    private static void collectTexts(View view, StringBuilder builder) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts add no line. For example, a bar showing 全选 and 合计 ¥9.0 gives "全选\n合计
            // ¥9.0\n".
            if (text != null && text.length() > 0) builder.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Walks depth-first in child order, so lines follow the layout's order.
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), builder);
        }
    }
}
