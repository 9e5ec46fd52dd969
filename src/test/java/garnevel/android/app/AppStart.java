package garnevel.android.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The app's start (README): starts the stand-in server (stubs/server) and binds the app's service,
 * launches the manifest's launcher activity under Robolectric and walks the app by the steps of
 * -Dapp.click (default "Start,Get started"), done in order on what shows in front (the newest
 * showing dialog, else an open drawer, else the current activity): "Label" presses the nearest clickable view that holds
 * that text, "Label=text" types text into the field whose hint (or label beside it) is Label,
 * "back" presses back, "allow" grants the permissions the app asked for last. It follows the
 * activities that start and close as a device would (settle), prints the visible text of each step and writes a PNG of it to
 * target/screens/. The screen is tall enough that no list needs scrolling.
 * Run with: mvn test -Dtest=AppStart -Dapp.click="Start,Get started,About us"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1800dp")
public class AppStart {

    /** The started activities, each with the activity under it that started it and that request (its code, -1 for none). */
    private static final Map<Activity, Activity> CALLERS = new HashMap<>();
    private static final Map<Activity, ShadowActivity.IntentForResult> STARTED_FOR = new HashMap<>();
    /** The address each web view last told its client it had finished. */
    private static final Map<View, String> FINISHED_PAGES = new HashMap<>();

    @Test
    public void start() throws Exception {
        AppHost.start();
        Context app = RuntimeEnvironment.getApplication();
        new File("target/screens").mkdirs();
        List<ActivityController<? extends Activity>> activities = new ArrayList<>();
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(activities);
        show(0, activities);
        String[] steps = System.getProperty("app.click", "Start,Get started").split("(?<!\\\\),");
        for (int n = 1; n <= steps.length && !activities.isEmpty(); n++) {
            String step = steps[n - 1].trim().replace("\\,", ",");
            Activity activity = activities.get(activities.size() - 1).get();
            Dialog dialog = frontDialog(activity);
            Window window = dialog != null ? dialog.getWindow() : activity.getWindow();
            if (step.equals("back")) {
                window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (step.equals("allow") && Shadows.shadowOf(activity).getLastRequestedPermission() != null) {
                // The system's permission dialog: the permissions asked for last are granted.
                ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
                Shadows.shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[asked.requestedPermissions.length]);
            } else if (!act(front(window.getDecorView()), step)) {
                System.out.println("not found: " + step);
                break;
            }
            settle(activities);
            show(n, activities);
        }
        AppHost.stop();
    }

    /** Does a press or typing step on the views of root; false when no shown view holds its label. */
    private static boolean act(View root, String step) {
        int equals = step.indexOf('=');
        String label = equals < 0 ? step : step.substring(0, equals).trim();
        List<View> views = new ArrayList<>();
        flatten(root, views);
        for (int i = 0; i < views.size(); i++) {
            if (holds(views.get(i), label)) {
                for (int j = i; equals >= 0 && j < views.size(); j++) {
                    if (views.get(j) instanceof EditText) {
                        ((EditText) views.get(j)).setText(step.substring(equals + 1));
                        return true;
                    }
                }
                View view = views.get(i);
                // A text field's label is pressed on its field (a time slot picker's, say).
                if (view instanceof TextInputLayout && ((TextInputLayout) view).getEditText() != null) {
                    view = ((TextInputLayout) view).getEditText();
                }
                while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                    view = (View) view.getParent();
                }
                if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                return true;
            }
        }
        return false;
    }

    /** An open drawer's own view where one shows under root (the page under it lists the same labels), else root. */
    private static View front(View root) {
        for (View view : flatten(root, new ArrayList<>())) {
            for (int i = 0; view instanceof DrawerLayout && i < ((DrawerLayout) view).getChildCount(); i++) {
                View child = ((DrawerLayout) view).getChildAt(i);
                if (((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != Gravity.NO_GRAVITY
                        && ((DrawerLayout) view).isDrawerVisible(child)) {
                    return child;
                }
            }
        }
        return root;
    }

    private static boolean holds(View view, String label) {
        CharSequence[] said = {view.getContentDescription(),
                view instanceof TextView ? ((TextView) view).getText() : null,
                view instanceof TextView ? ((TextView) view).getHint() : null,
                view instanceof TextInputLayout ? ((TextInputLayout) view).getHint() : null};
        for (CharSequence text : said) {
            if (text != null && label.equals(text.toString().trim())) {
                return true;
            }
        }
        return false;
    }

    /** The newest dialog or bottom sheet of the activity that still shows, or null. */
    private static Dialog frontDialog(Activity activity) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context context = dialogs.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && context == activity) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /**
     * Lets the app work (requests to the stand-in, animations, timers) until it starts an activity,
     * for up to 10 s of its clock, and each activity it starts for 1 s more; starts those of the app
     * (others are printed), then drops the finished ones. As on a device, the activity a new one
     * covers is paused and stopped; the one under a finished front activity is restarted, gets its
     * result if it started it for one, and is resumed; a web view that loaded an address tells its
     * client that the page started and finished.
     */
    private static void settle(List<ActivityController<? extends Activity>> activities) throws Exception {
        for (int i = 0, end = 200; i < end; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Once an activity has started, its requests get 1.5 s of real time.
            Thread.sleep(end < 200 ? 75 : 20);
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ResolveInfo info = next == null ? null
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            if (info != null && info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                Activity caller = activities.isEmpty() ? null : activities.get(activities.size() - 1).pause().stop().get();
                ShadowActivity.IntentForResult request = caller == null ? null
                        : Shadows.shadowOf(caller).getNextStartedActivityForResult();
                ActivityController<? extends Activity> started = Robolectric.buildActivity(
                        Class.forName(info.activityInfo.name).asSubclass(Activity.class), next).setup().visible();
                activities.add(started);
                CALLERS.put(started.get(), caller);
                STARTED_FOR.put(started.get(), request);
                end = i + 21;
            } else if (next != null) {
                System.out.println("started: " + next.toUri(0));
            }
            if (!activities.isEmpty() && activities.get(activities.size() - 1).get().isFinishing()) {
                Activity finished = activities.remove(activities.size() - 1).get();
                activities.removeIf(controller -> controller.get().isFinishing());
                if (!activities.isEmpty()) {
                    ActivityController<? extends Activity> under = activities.get(activities.size() - 1).restart();
                    ShadowActivity.IntentForResult request = STARTED_FOR.get(finished);
                    if (under.get() == CALLERS.get(finished) && request.requestCode >= 0) {
                        Shadows.shadowOf(under.get()).receiveResult(request.intent,
                                Shadows.shadowOf(finished).getResultCode(), Shadows.shadowOf(finished).getResultIntent());
                    }
                    under.resume();
                }
                end = i + 21;
            }
            if (!activities.isEmpty()) {
                finishPages(activities.get(activities.size() - 1).get().getWindow().getDecorView());
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                finishPages(dialog.getWindow().getDecorView());
            }
        }
        activities.removeIf(controller -> controller.get().isFinishing());
    }

    /** Each web view under view that has loaded an address since last asked tells its client the page started and finished. */
    private static void finishPages(View view) {
        String url = view instanceof WebView ? Shadows.shadowOf((WebView) view).getLastLoadedUrl() : null;
        WebViewClient client = url == null ? null : Shadows.shadowOf((WebView) view).getWebViewClient();
        if (client != null && !url.equals(FINISHED_PAGES.put(view, url))) {
            client.onPageStarted((WebView) view, url, null);
            client.onPageFinished((WebView) view, url);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            finishPages(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void show(int step, List<ActivityController<? extends Activity>> activities) throws Exception {
        if (activities.isEmpty()) {
            System.out.println("== step " + step + ": the app has closed");
            return;
        }
        Activity activity = activities.get(activities.size() - 1).get();
        Dialog dialog = frontDialog(activity);
        View root = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
        String name = step + "-" + activity.getClass().getSimpleName()
                + (dialog != null ? "-" + dialog.getClass().getSimpleName() : "");
        writePng(root, new File("target/screens", name + ".png"));
        List<String> texts = new ArrayList<>();
        for (View view : flatten(root, new ArrayList<>())) {
            if (view instanceof WebView) {
                String url = ((WebView) view).getUrl();
                ShadowWebView.LoadDataWithBaseURL page = Shadows.shadowOf((WebView) view).getLastLoadDataWithBaseURL();
                // A page handed over (loadDataWithBaseURL) leaves the address unset, or at its history URL.
                boolean handed = page != null && (url == null || url.equals(page.historyUrl));
                texts.add("web " + (!handed ? url : page.baseUrl + " "
                        + page.data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()));
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        System.out.println("== step " + name.replaceFirst("-", " ") + ": " + String.join(" | ", texts));
    }

    /** The shown views under view, in the order they are drawn. */
    private static List<View> flatten(View view, List<View> views) {
        if (view.isShown()) {
            views.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                flatten(((ViewGroup) view).getChildAt(i), views);
            }
        }
        return views;
    }

    private static void writePng(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
