/*
 * Shared test support built around one HySdkServer, created when the class loads, whose URL is put
 * in the hysdk.host system property. startGame registers game 119 with that server, clears the
 * recorded JS calls, builds AppActivity and calls initSdk. The later helpers run on top of that
 * started game. waitUntil and waitForJs keep running the Robolectric main looper until a JS call
 * or a server event shows up. The JS log in Cocos2dxJavascriptJavaBridge.evaluated and
 * server.events are only read while holding their locks. The dialog helpers walk the visible view
 * tree, and exitStatus catches System.exit with a temporary SecurityManager.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welterex.game.sdk.common.HYSdkManager;

import java.io.IOException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.cocos2dx.javascript.sdk.SdkManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;

import standin.HySdkServer;

/** What the tests share: the SDK server stand-in, the game's start and waits on the main looper. */
public final class GameHarness {
    public static final int GAME_ID = 119;
    /**
     * Being a static field, the server starts before any harness method runs, so the property is
     * already set when a test first uses the SDK.
     */
    public static final HySdkServer server = startServer();

    private static HySdkServer startServer() {
        try {
            HySdkServer started = new HySdkServer();
            // If the server cannot start, the IOException becomes an unchecked error in the static
            // initializer, and the harness class fails to load.
            System.setProperty("hysdk.host", started.url());
            return started;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts AppActivity and has the JS call initSdk; the server knows the game and its TapTap client. */
    public static AppActivity startGame() {
        server.registerGame(GAME_ID, "tap-client", "tap-token");
        synchronized (Cocos2dxJavascriptJavaBridge.class) {
            // The log is cleared under the same lock jsGot and lastJs read it with, so a check
            // only sees calls made after this start.
            Cocos2dxJavascriptJavaBridge.evaluated.clear();
        }
        // setup() takes the activity through create, start and resume, so SdkManager has a live
        // activity before initSdk runs.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        SdkManager.initSdk();
        return activity;
    }

    /** startGame, then the SDK's server init as needPremissionInit starts it. */
    public static AppActivity startInitialized() {
        AppActivity activity = startGame();
        // initSdk alone does not start the server init here; it only counts as done once the JS
        // has received initSdkCallback("").
        HYSdkManager.initInterface(activity);
        waitForJs("initSdkCallback", "");
        return activity;
    }

    /** The JS asks for the permission, already granted; Bugly's crash handler is put back after. */
    public static void permissionInit(AppActivity activity) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The grant is made first, so reqAndroidPermissionByJs finds it already held instead of
        // leaving a request open.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SdkManager.reqAndroidPermissionByJs();
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is 10 seconds. Each round runs the main looper's queued tasks before
        // checking, then sleeps 20 ms so other threads can move on, giving about 500 rounds at
        // most.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // fail throws AssertionError, which is what ends the loop on timeout.
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static boolean jsGot(String function, String arg) {
        synchronized (Cocos2dxJavascriptJavaBridge.class) {
            // This matches the exact statement the bridge recorded. For example, ("loginCallback",
            // "") looks for loginCallback(""); and arg is inserted as it is, with no escaping.
            return Cocos2dxJavascriptJavaBridge.evaluated.contains(function + "(\"" + arg + "\");");
        }
    }

    public static void waitForJs(String function, String arg) {
        // The description, such as loginCallback(), only appears in the timeout message.
        waitUntil(function + "(" + arg + ")", () -> jsGot(function, arg));
    }

    public static List<Map<String, String>> events(String action) {
        // The matches are copied while the lock is held, so callers can go through the list
        // without it. An action that has no events gives an empty list.
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        synchronized (server.events) {
            for (Map<String, String> event : server.events) {
                if (action.equals(event.get("action"))) {
                    found.add(event);
                }
            }
        }
        return found;
    }

    /**
     * It extends SecurityException so checkExit can throw it out of System.exit, carrying the
     * status back to exitStatus.
     */
    private static class ExitTrapped extends SecurityException {
        final int status;

        ExitTrapped(int status) {
            this.status = status;
        }
    }

    /** Runs action and returns the status it ends the process with; fails if it doesn't. */
    @SuppressWarnings("removal")
    public static int exitStatus(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is empty, so every other permission check passes and only process exit
        // is stopped.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped(status);
            }
        });
        try {
            action.run();
        } catch (ExitTrapped e) {
            // The finally block puts back the previous manager before this value is returned.
            return e.status;
        } finally {
            System.setSecurityManager(previous);
        }
        // This is reached only if the action returned without calling System.exit. fail throws, so
        // the -1 is never returned.
        fail("the process was not ended");
        return -1;
    }

    /** The shown button of dialog with this text, or null. */
    public static Button button(Dialog dialog, String text) {
        // Buttons are TextViews too, so both come from the same depth-first walk. contentEquals
        // compares the label however it is stored.
        for (TextView view : shownTextViews(dialog.getWindow().getDecorView(), new ArrayList<TextView>())) {
            if (view instanceof Button && text.contentEquals(view.getText())) {
                return (Button) view;
            }
        }
        return null;
    }

    /** The text of the dialog's message. */
    public static String message(Dialog dialog) {
        for (TextView view : shownTextViews(dialog.getWindow().getDecorView(), new ArrayList<TextView>())) {
            // This returns the first visible non-button TextView with text in tree order, so a
            // visible title placed before the message would be returned instead.
            if (!(view instanceof Button) && view.getText().length() > 0) {
                return view.getText().toString();
            }
        }
        return null;
    }

    private static List<TextView> shownTextViews(View view, List<TextView> found) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTextViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
