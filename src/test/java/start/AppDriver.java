package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * Plays Android's part for the app under Robolectric, as a person would use it: starts the
 * backend stand-in on a loopback port and points the app's API setting at it, launches the
 * activity that the manifest marks MAIN/LAUNCHER, starts the activities the app asks for, and
 * runs steps (tap, type, back, wait, shot), printing the screen after each.
 */
public class AppDriver implements AutoCloseable {

    private static int port;

    /** The intents the app asked Android to start outside its own activities, in order. */
    public final List<Intent> outside = new ArrayList<>();
    public final Backend backend;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final java.util.Map<Activity, Intent> started = new java.util.HashMap<>();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Points the API setting at a loopback port, once per JVM, before the app's client loads. */
    public static synchronized void pointApiAtBackend() throws IOException {
        if (port == 0) {
            String url = System.getProperty("api.url");
            if (url == null) {
                try (ServerSocket socket = new ServerSocket(0)) {
                    port = socket.getLocalPort();
                }
                System.setProperty("api.url", "http://127.0.0.1:" + port + "/");
            } else {
                port = Integer.parseInt(url.replaceAll(".*:(\\d+)/$", "$1"));
            }
        }
    }

    /** A fresh backend from its seed, then the launcher activity. */
    public AppDriver() throws IOException {
        pointApiAtBackend();
        backend = Backend.start(port);
        startProviders();
        forgetEarlierApps();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        settle();
    }

    /** The manifest's content providers, which Android creates at start and Robolectric does not. */
    @SuppressWarnings("unchecked")
    private void startProviders() {
        try {
            for (android.content.pm.ProviderInfo provider : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider((Class<? extends android.content.ContentProvider>)
                        Class.forName(provider.name)).create(provider);
            }
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each run starts as a fresh process would: a library's static that holds the Application of
     * an earlier test (the view-model factory) is cleared.
     */
    private static void forgetEarlierApps() {
        try {
            java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        for (ActivityController<? extends Activity> controller : stack) {
            controller.pause().stop().destroy();
        }
        stack.clear();
        backend.stop();
    }

    public Activity activity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialog in front, if one shows. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Logs in on the login screen and waits for the main screen. */
    public AppDriver logIn(String email, String password) {
        type("email", email);
        type("password", password);
        tap("login");
        waitIdle();
        return this;
    }

    /** Runs one step line: tap X, type ID TEXT, back, wait, shot FILE. */
    public void step(String line) throws IOException {
        String[] words = line.trim().split("\\s+", 3);
        switch (words[0]) {
            case "tap":
                tap(line.trim().substring(4).trim());
                break;
            case "type":
                type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "back":
                back();
                break;
            case "wait":
                waitIdle();
                break;
            case "shot":
                shot(words[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /** Clicks the view with that id name or visible text (its nearest clickable ancestor). */
    public void tap(String target) {
        View view = find(target);
        View clickable = view;
        while (clickable != null && !clickable.isClickable() && clickable.getParent() instanceof View
                && !(clickable.getParent() instanceof AdapterView)) {
            clickable = (View) clickable.getParent();
        }
        if (clickable != null && clickable.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) clickable.getParent();
            int position = list.getPositionForView(clickable);
            list.performItemClick(clickable, position, list.getItemIdAtPosition(position));
        } else {
            (clickable != null && clickable.isClickable() ? clickable : view).performClick();
        }
        settle();
    }

    public void type(String id, String text) {
        ((EditText) find(id)).setText(text);
        settle();
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (activity() != null) {
            activity().onBackPressed();
        }
        settle();
    }

    /** Until the main looper and the network calls are idle (and delayed work of the next 10 s is done). */
    public void waitIdle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20_000;
        long horizon = android.os.SystemClock.uptimeMillis() + 10_000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            boolean busy = !looper.isIdle();
            settle();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                long next = looper.getNextScheduledTaskTime().toMillis();
                if (next == 0 || next > horizon) {
                    return;
                }
                looper.runToNextTask();
                quietSince = System.currentTimeMillis();
            }
            sleep(20);
        }
    }

    public void shot(String file) throws IOException {
        View root = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The screen: the top activity, any dialog, and each visible view's id name, class and text. */
    public void print(PrintStream out) {
        Activity activity = activity();
        out.println("== activity: " + (activity == null ? "none" : activity.getClass().getName()));
        if (activity != null) {
            print(out, activity.getWindow().getDecorView(), 1);
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            out.println("== dialog: " + dialog.getClass().getName());
            print(out, dialog.getWindow().getDecorView(), 1);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            out.println("== toast: " + toast);
        }
        for (Intent intent : outside) {
            out.println("== asked Android to start: " + intent);
        }
    }

    /** All the text that the screen shows, one view a line, for tests. */
    public String screen() {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        print(new PrintStream(bytes, true));
        return bytes.toString();
    }

    public View find(String target) {
        View view = search(root(), target);
        if (view == null && dialog() != null && activity() != null) {
            view = search(activity().getWindow().getDecorView(), target);
        }
        if (view == null) {
            throw new AssertionError("no view '" + target + "' on the screen:\n" + screen());
        }
        return view;
    }

    private View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : activity().getWindow().getDecorView();
    }

    /** Shown, and not a page that a ViewPager keeps beside the one on screen. */
    private static boolean onScreen(View view) {
        return view.isShown() && !(view.getParent() instanceof androidx.viewpager.widget.ViewPager
                && view.getLeft() != ((View) view.getParent()).getScrollX());
    }

    private static View search(View view, String target) {
        if (!onScreen(view)) {
            return null;
        }
        if (target.equals(idName(view)) || view instanceof TextView && target.contentEquals(((TextView) view).getText())
                || target.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = search(group.getChildAt(i), target);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(PrintStream out, View view, int depth) {
        if (!onScreen(view)) {
            return;
        }
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(view.getClass().getSimpleName());
        String id = idName(view);
        if (id != null) {
            line.append(" #").append(id);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            line.append(" (").append(((TextView) view).getHint()).append(')');
        }
        if (!view.isEnabled()) {
            line.append(" [disabled]");
        }
        out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(out, group.getChildAt(i), depth + 1);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Runs what is due on the main looper and starts or finishes the activities the app asked for. */
    private void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                start(intent);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    finish(i);
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    private void start(Intent intent) {
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        Class<? extends Activity> type = appActivity(component);
        if (type == null) {
            outside.add(intent);
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
            }
        }
        Activity top = activity();
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode(component) == ActivityInfo.LAUNCH_SINGLE_TOP;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(c -> c.get().getClass() == type)) {
            while (activity().getClass() != type) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
            }
            top = activity();
            singleTop = true;
        }
        if (top != null && top.getClass() == type && singleTop) {
            stack.get(stack.size() - 1).newIntent(intent);
            return;
        }
        if (top != null && !top.isFinishing()) {
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        started.put(controller.get(), intent);
        if (controller.get().isFinishing()) {
            controller.destroy(); // as Android does for an activity that finishes in onCreate
            if (top != null && !top.isFinishing()) {
                stack.get(stack.size() - 1).resume();
            }
            return;
        }
        stack.add(controller.start().postCreate(null).resume().visible());
        if (top != null && !top.isFinishing()) {
            stack.get(stack.size() - 2).stop();
        }
    }

    private void finish(int index) {
        ActivityController<? extends Activity> finished = stack.remove(index);
        Activity done = finished.get();
        finished.pause().stop().destroy();
        if (index == stack.size() && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (shadowOf(done).getResultIntent() != null || shadowOf(done).getResultCode() != Activity.RESULT_CANCELED) {
                shadowOf(below.get()).receiveResult(started.get(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            below.restart().start().resume();
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> appActivity(ComponentName component) {
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private int launchMode(ComponentName component) {
        try {
            return app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (Exception e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // building15: a wait for screens whose animations keep the main looper busy.

    /** Settles until the condition holds (at most 20 s). */
    public void waitUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            settle();
            sleep(20);
        }
    }

    // --- start/login ---

    /** The app's process ends and starts again from the launcher: the stored data stays, memory does not. */
    public void restart() {
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
        }
        app.onTerminate();
        app.onCreate();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
    }

    /** The top activity is made again with its saved state, as on a rotation. */
    public void rotate() {
        stack.get(stack.size() - 1).recreate();
        settle();
    }

    /** Like wait, but done once the screen shows that text or view (id name): for screens that animate without end. */
    public void waitFor(String text) {
        waitUntil(() -> screen().contains(text) || search(root(), text) != null);
    }

    /** Android's HttpURLConnection sends PATCH (the app changes passwords with it); the JVM's takes it in TRACE's place. */
    static {
        try {
            java.lang.reflect.Field methods = java.net.HttpURLConnection.class.getDeclaredField("methods");
            methods.setAccessible(true);
            java.util.Collections.replaceAll(java.util.Arrays.asList((String[]) methods.get(null)), "TRACE", "PATCH");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Installs an outside app that answers intents like this one (action, data, type). */
    public void install(Intent answers) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "outside.app";
        info.activityInfo.name = answers.getAction();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(answers, info);
    }

    /** The outside app's answer to the intent that the top activity started for a result. */
    public void answer(Intent asked, int resultCode, Intent data) {
        shadowOf(activity()).receiveResult(asked, resultCode, data);
        waitIdle();
    }

    /** Lets time pass on the app's clock (delayed work, such as Picasso's batched deliveries), then waits until idle. */
    public void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        waitIdle();
    }

    /** Answers the last intent meant for another app, as that app would: its result code and data go to the top activity. */
    public void answer(int resultCode, Intent data) {
        shadowOf(activity()).receiveResult(outside.get(outside.size() - 1), resultCode, data);
        settle();
    }
}
