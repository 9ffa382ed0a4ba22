package io.dcloud.yphc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.yphc.utils.OkHttpUtil;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Plays the phone around the app under Robolectric: launches screens, follows the intents they start, answers permission requests, runs the main looper while the network answers. */
public class Phone {
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();
    /** What the user answers to permission requests. */
    public boolean allowPermissions = true;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public <T extends Activity> T launch(Class<T> screen) {
        Intent intent = new Intent(app(), screen);
        if (screens.isEmpty()) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        return start(screen, intent);
    }

    public <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        screens.add(controller);
        controller.setup();
        return controller.get();
    }

    /** The screen on top: the last started one that is not finishing. */
    public Activity top() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** Taps a view of the screen and lets the app answer. */
    public void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        run(60);
    }

    /** The view of the main screen's page of this type. */
    public View page(Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) top()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** Runs the app for up to {@code millis} of real time, until {@code done} holds. */
    public boolean runUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            step();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void run(long millis) {
        runUntil(() -> false, millis);
    }

    /** One tick: 50 ms of app time, then the started screens and the permission prompts. */
    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (ActivityController<? extends Activity> c : new ArrayList<>(screens)) {
            ShadowActivity.PermissionsRequest request = shadowOf(c.get()).getLastRequestedPermission();
            if (request != null && !answered.contains(request)) {
                answered.add(request);
                answer(c.get(), request);
            }
        }
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            follow(next);
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(screens)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    private void answer(Activity activity, ShadowActivity.PermissionsRequest request) {
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allowPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allowPermissions) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        }
        // As the system does when it delivers an answer, so the activity may ask the next set.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @SuppressWarnings("unchecked")
    private void follow(Intent intent) {
        if (intent.getComponent() == null) {
            return;
        }
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            start(screen, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Destroys every screen still open, as leaving the app does. */
    public void closeAll() {
        // Replies still on their way land now, not in the next test, and on the screens they were sent from: a screen
        // the app finished just before (its exit, which the test traps) is destroyed only after them.
        long end = System.currentTimeMillis() + 3000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(20_000_000);
        } while ((callsInFlight() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end);
        run(100);
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                // Finished first, so a reply still on its way sees a finishing screen, as the app expects.
                screens.get(i).get().finish();
                screens.get(i).pause().stop().destroy();
            }
        }
    }

    private static int callsInFlight() {
        try {
            Field client = OkHttpUtil.class.getDeclaredField("client");
            client.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) client.get(OkHttpUtil.getInstance())).dispatcher();
            return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a person sees in a view tree or can scroll to, in layout order (pages beside the screen left out). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out, root.getWidth());
        return out;
    }

    private static void collect(View v, List<String> out, int width) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        if (!v.isShown() || at[0] >= width || at[0] + v.getWidth() <= 0) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out, width);
            }
        }
    }
}
