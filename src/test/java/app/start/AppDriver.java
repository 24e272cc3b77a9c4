package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.AuthActivity;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import bankserver.BankServer;

/**
 * Runs the app as its user does, for the start runner and the job tests: the bank's server replaced
 * (stubs/bankserver) and the app's own server setting pointed at it, the launcher activity under the
 * real Application, time left to pass for the app's background requests, activities that the app
 * starts followed, and the buttons of its dialogs pressed.
 */
public final class AppDriver {

    public final BankServer server;
    public Activity activity;

    private AppDriver(BankServer server) {
        this.server = server;
    }

    /** The launcher screen with the server stand-in behind it; start-up left to run. */
    public static AppDriver start() throws Exception {
        return start(Paths.get("stubs/bankserver/bank.xml"));
    }

    /** The same, with the bank's data (users, settings) read from another file. */
    public static AppDriver start(java.nio.file.Path bankXml) throws Exception {
        BankServer server = BankServer.start(0, bankXml);
        RuntimeEnvironment.getApplication().getSharedPreferences("ServiceLocator", 0).edit()
                .putString("SERVER_HOST", server.url()).commit();
        // A device has its ANDROID_ID (the app's device id); Robolectric's has none.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5a1e0c3d9b7f2468");
        AppDriver driver = new AppDriver(server);
        // The app's LocalBroadcastManager is one per process; Robolectric gives each test a new
        // Application, so the one an earlier test made would deliver to that test's app.
        app.broadcast.LocalBroadcastManager.sInstance = null;
        com.valritix.mbcphone.application.MBSClient client = com.valritix.mbcphone.application.MBSClient.instance;
        client.broadcastManager = app.broadcast.LocalBroadcastManager.getInstance(client);
        client.analyticsManager = new app.actionflow.ActionFormManager(client);
        bindServices(com.valritix.mbcphone.push.PushSettingsService.class,
                com.valritix.mbcphone.push.PushHandlingService.class,
                com.valritix.mbcphone.push.DeviceRegistrationService.class);
        driver.shown.add(Robolectric.buildActivity(AuthActivity.class).setup());
        driver.activity = driver.shown.get(0).get();
        driver.idle();
        return driver;
    }

    /**
     * From the start to the main screen: terms accepted, signed in as ivanov (bank.xml) with the SMS
     * code the server stand-in "sent"; the main screen the app then starts is brought up by follow().
     */
    public static AppDriver signIn() throws Exception {
        return signIn(Paths.get("stubs/bankserver/bank.xml"));
    }

    /** The same, with the bank's data (users, settings) read from another file. */
    public static AppDriver signIn(java.nio.file.Path bankXml) throws Exception {
        AppDriver app = start(bankXml).toSignInForm();
        app.type(R.id.login, "ivanov").type(R.id.pwd, "Secret#1").click(R.id.sign_in_btn);
        app.until(R.id.code);
        app.type(R.id.code, app.server.lastCode());
        app.until(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        return app;
    }

    /** The PIN that signInSettingPin() sets, as keys of the PIN keypad. */
    public static final int[] PIN = {R.id.number_1, R.id.number_3, R.id.number_5, R.id.number_7, R.id.number_9};

    /**
     * Signed in as ivanov with the sign-in form's "set PIN" switch on, the PIN typed (twice, when asked
     * again) until the bank keeps it, and the app started again: the PIN keypad's screen comes up.
     */
    public static AppDriver signInSettingPin() throws Exception {
        AppDriver app = start().toSignInForm();
        app.click(R.id.set_pin);
        app.type(R.id.login, "ivanov").type(R.id.pwd, "Secret#1").click(R.id.sign_in_btn);
        app.until(R.id.code);
        app.type(R.id.code, app.server.lastCode());
        app.until(R.id.number_1);
        java.util.function.BooleanSupplier kept = () -> app.server.log().toString().contains("PIN set for ivanov");
        for (int i = 0; i < 10 && !kept.getAsBoolean(); i++) {
            app.click(PIN[i % 5]);
        }
        if (!app.until(kept)) {
            throw new AssertionError(app.server.log());
        }
        app.activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        app.idle();
        return app;
    }

    /**
     * A copy of the bank's data file with nothing the user must read first (no urgent news, no must-read
     * letter: those hold the main page at its notice of mandatory letters before it loads the accounts), and the
     * given edits (a text of the file, its replacement, ...).
     */
    public static java.nio.file.Path bank(String... edits) throws java.io.IOException {
        String xml = new String(java.nio.file.Files.readAllBytes(Paths.get("stubs/bankserver/bank.xml")),
                java.nio.charset.StandardCharsets.UTF_8)
                .replace("priority=\"URGENT\"", "priority=\"NORMAL\"").replace("mustRead=\"1\"", "mustRead=\"0\"");
        for (int i = 0; i < edits.length; i += 2) {
            if (!xml.contains(edits[i])) {
                throw new IllegalArgumentException("not in bank.xml: " + edits[i]);
            }
            xml = xml.replace(edits[i], edits[i + 1]);
        }
        java.nio.file.Path copy = java.nio.file.Files.createTempFile("bank", ".xml");
        copy.toFile().deleteOnExit();
        java.nio.file.Files.write(copy, xml.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return copy;
    }

    /** Signed in to bank(edits), the main page brought up with its accounts loaded. */
    public static AppDriver mainPage(String... edits) throws Exception {
        return signIn(bank(edits)).mainPageLoaded();
    }

    /** After sign-in: the main page that the app started brought up and left to load its accounts. */
    public AppDriver mainPageLoaded() throws InterruptedException {
        follow();
        app.screens.MainPageFragment page = (app.screens.MainPageFragment) ((androidx.fragment.app.FragmentActivity)
                activity).getSupportFragmentManager().findFragmentById(R.id.content);
        until(() -> server.log().toString().contains("dictionary/account/user")
                && page.noticeContainer.getVisibility() != View.VISIBLE && page.accountsAdapter.recyclerView != null
                && page.accountsAdapter.recyclerView.getChildCount() > 0);
        return idle();
    }

    /** The main page as mainPage() brings it up, then the menu item opened by taps (tapMenu); its screen in front. */
    public static AppDriver open(app.banking.MenuSection2 item) throws Exception {
        return mainPage().tapMenu(item);
    }

    /**
     * On the main screen, the menu item opened as a user does: its bottom-bar item tapped if the bar shows
     * it, else its row of the Menu (tapMenuRow); its screen in front.
     */
    public AppDriver tapMenu(app.banking.MenuSection2 item) throws InterruptedException {
        View bar = ((com.valritix.mbcphone.activities.MainScreenActivity) activity).navigator.navigationView;
        if (!until(() -> Views.text(bar, menuName(app.banking.MenuSection2.MENU)) != null)) {
            throw new AssertionError("no bottom bar:\n" + texts());
        }
        View inBar = Views.text(bar, menuName(item));
        if (inBar == null) {
            return tapMenuRow(item);
        }
        Views.tap(inBar);
        idle();
        follow();
        return this;
    }

    /** On the main screen, the bar's Menu tapped, then the item's row of the Menu list (scrolled to it); its screen in front. */
    public AppDriver tapMenuRow(app.banking.MenuSection2 item) throws InterruptedException {
        int row = menuRows().indexOf(menuName(item));
        if (row < 0) {
            throw new AssertionError("no \"" + menuName(item) + "\" in the Menu: " + menuRows());
        }
        tapRow(menuList(row), row);
        follow();
        return this;
    }

    /** On the main screen, the bar's Menu tapped: the names its list shows, row by row (scrolled through). */
    public java.util.List<String> menuRows() throws InterruptedException {
        tapMenu(app.banking.MenuSection2.MENU);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int row = 0; row < menuList(0).getAdapter().getItemCount(); row++) {
            rows.add(Views.texts(menuList(row).getLayoutManager().findViewByPosition(row)).trim());
        }
        return rows;
    }

    /** The Menu's list, scrolled to the row and laid out at a phone's size. */
    private androidx.recyclerview.widget.RecyclerView menuList(int row) {
        androidx.recyclerview.widget.RecyclerView list = list(activity.findViewById(R.id.content));
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The item's name as the bottom bar and the Menu show it (BottomMenu.getTitle; Main and Menu their own). */
    public String menuName(app.banking.MenuSection2 item) {
        return item == app.banking.MenuSection2.MAIN ? app.dalrelix.Localization.getLocalizedString(activity, R.string.mainPage)
                : item == app.banking.MenuSection2.MENU ? app.dalrelix.Localization.getLocalizedString(activity, R.string.menu)
                : app.dialogs.BottomMenu.getTitle(activity, item.getServerName(), app.bank.response.TaggedHolder.getInstance());
    }

    /** The first shown list (RecyclerView) under the root, or null. */
    public static androidx.recyclerview.widget.RecyclerView list(View root) {
        if (root instanceof androidx.recyclerview.widget.RecyclerView && root.isShown()) {
            return (androidx.recyclerview.widget.RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row at the adapter position, the list laid out at a phone's size first, as a finger does. */
    public void tapRow(androidx.recyclerview.widget.RecyclerView list, int position) throws InterruptedException {
        toFront();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static final java.util.List<android.app.Service> BOUND_SERVICES = new java.util.ArrayList<>();

    /**
     * The app's own bound services, created so that bindService hands their binder to the app
     * (Robolectric otherwise connects with a null binder).
     */
    @SafeVarargs
    public static void bindServices(Class<? extends android.app.Service>... types) {
        for (Class<? extends android.app.Service> type : types) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
            android.app.Service service = Robolectric.buildService(type, intent).create().get();
            // Kept, as the system keeps a bound service: its message handlers hold it only weakly.
            BOUND_SERVICES.add(service);
            android.os.IBinder binder = service.onBind(intent);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    intent, intent.getComponent(), binder);
        }
    }

    /** Accepts the terms of use and lets the bank's config load until the sign-in form shows. */
    public AppDriver toSignInForm() throws InterruptedException {
        press(DialogInterface.BUTTON_POSITIVE).until(R.id.sign_in_btn);
        return this;
    }

    /** Lets the main looper and the app's request threads run for a moment. */
    public AppDriver idle() throws InterruptedException {
        toFront();
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            runStartedServices();
            Thread.sleep(10);
        }
        return this;
    }

    /** Runs the services the app started (Robolectric only records startService), as the system would. */
    public static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(android.app.Service.class);
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the app run until the condition holds, ten seconds at most, then up to ten more seconds of real time
     * with the app's clock standing (a bank's answer late on a loaded machine); returns whether it held.
     */
    public boolean until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            if (i < 50) {
                idle();
            } else {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
                runStartedServices();
            }
        }
        return condition.getAsBoolean();
    }

    /** Whether the server stand-in is asked for the call (its "type/name/context") while the app runs on. */
    public boolean asked(String call) throws InterruptedException {
        return until(() -> server.log().toString().contains(call));
    }

    /** Lets the app run until the screen in front shows the view, ten seconds at most. */
    public boolean until(int viewId) throws InterruptedException {
        return until(() -> activity.findViewById(viewId) != null && activity.findViewById(viewId).isShown());
    }

    /**
     * The activity the current one started last, if any, brought up; returns the one in front. The one it
     * covers is paused first, as the system pauses it: what it listens for only while resumed (a signing
     * screen's result) goes to the new one alone.
     */
    public Activity follow() throws InterruptedException {
        toFront();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next != null) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            org.robolectric.android.controller.ActivityController<? extends Activity> covered = controller(activity);
            if (covered != null && paused.add(covered)) {
                covered.pause();
            }
            shown.add(Robolectric.buildActivity(type, next).setup());
            activity = shown.get(shown.size() - 1).get();
            idle();
        }
        return activity;
    }

    /** The activities follow() brought up (the launcher's first), in order. */
    private final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> shown =
            new java.util.ArrayList<>();

    /** Those of them paused under another. */
    private final java.util.Set<org.robolectric.android.controller.ActivityController<? extends Activity>> paused =
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** The controller of the activity, if it is one follow() brought up. */
    private org.robolectric.android.controller.ActivityController<? extends Activity> controller(Activity of) {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> each : shown) {
            if (each.get() == of) {
                return each;
            }
        }
        return null;
    }

    /**
     * A test that put a covered activity in front again (activity = one under the screens it opened) goes on
     * with it as the user who went back to it: the one that was in front paused, it resumed.
     */
    private void toFront() {
        org.robolectric.android.controller.ActivityController<? extends Activity> front = controller(activity);
        if (front == null || !paused.contains(front)) {
            return;
        }
        for (org.robolectric.android.controller.ActivityController<? extends Activity> each : shown) {
            if (each != front && paused.add(each)) {
                each.pause();
            }
        }
        paused.remove(front);
        front.resume();
    }

    /**
     * The activity in front finished: it is destroyed, and the one follow() brought up before it comes to
     * the front again, as the system brings it back (stopped while covered, then restarted and resumed).
     */
    public Activity back() throws InterruptedException {
        org.robolectric.android.controller.ActivityController<? extends Activity> top = shown.remove(shown.size() - 1);
        if (!paused.remove(top)) {
            top.pause();
        }
        top.stop().destroy();
        org.robolectric.android.controller.ActivityController<? extends Activity> under = shown.get(shown.size() - 1);
        if (!paused.remove(under)) {
            under.pause();
        }
        under.stop().restart().resume();
        activity = under.get();
        idle();
        return activity;
    }

    /** Back, activity by activity, to the main page. */
    public void backToMainPage() throws InterruptedException {
        while (!(activity instanceof com.valritix.mbcphone.activities.MainScreenActivity)) {
            back();
        }
    }

    /** The code screen the app started to confirm an action, brought up, with the code the server "sent" typed. */
    public AppDriver typeSentCode() throws InterruptedException {
        // the code screen starts only once the bank answers the request for a code: waited for, then brought up
        until(() -> activity.findViewById(R.id.code) != null || shadowOf(activity).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        follow();
        if (!until(R.id.code)) {
            throw new AssertionError(texts());
        }
        return type(R.id.code, server.lastCode());
    }

    /**
     * "Sign and send" from the form in front (its actions button ignores taps in the first second after the
     * last one: that second passed first), then the code screen the app starts, with the code the server "sent" typed.
     */
    public AppDriver signAndSend() throws InterruptedException {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        click(R.id.actionsButton);
        Views.touch(this, "Sign and send");
        return typeSentCode();
    }

    /** The dialog shown last, or null. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog in front, once one shows; a user can't press a hidden one. */
    public AppDriver press(int which) throws InterruptedException {
        until(() -> dialog() != null);
        android.widget.Button button = ((AlertDialog) dialog()).getButton(which);
        if (!button.isShown()) throw new AssertionError("hidden: button " + which + " of " + texts());
        button.performClick();
        return idle();
    }

    /**
     * Taps a view of the activity in front; a user can't tap one that is disabled. A finger comes a frame at
     * least after the last keystroke: the view updates the app posted meanwhile wait behind that frame's layout
     * pass (a frame comes only as the clock moves, when frames follow the clock), so a frame's time passes first.
     */
    public AppDriver click(int id) throws InterruptedException {
        toFront();
        ShadowLooper.idleMainLooper(org.robolectric.shadows.ShadowChoreographer.getFrameDelay().toMillis(), TimeUnit.MILLISECONDS);
        android.view.View view = activity.findViewById(id);
        if (!view.isEnabled()) throw new AssertionError("disabled: " + activity.getResources().getResourceEntryName(id));
        view.performClick();
        return idle();
    }

    public AppDriver type(int id, String text) {
        toFront();
        ((TextView) activity.findViewById(id)).setText(text);
        return this;
    }

    /** Every text the screen in front shows, its dialog's first. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** That many dp in pixels on the screen in front. */
    public float dp(int dp) {
        return dp * activity.getResources().getDisplayMetrics().density;
    }

    /**
     * What the screen in front shows on a 1080x1920 phone, drawn into target/NAME.png (under
     * {@code @GraphicsMode(NATIVE)}); its dialog, if one shows, into target/NAME-dialog.png.
     */
    public void screenshot(String name) throws java.io.IOException {
        new java.io.File("target").mkdirs();
        draw(activity.getWindow().getDecorView(), "target/" + name + ".png");
        if (dialog() != null) {
            draw(dialog().getWindow().getDecorView(), "target/" + name + "-dialog.png");
        }
    }

    private static void draw(View root, String file) throws java.io.IOException {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public void stop() {
        // Requests still under way end now and show their results in this test's app, not in the next test's.
        try {
            idle();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        server.stop();
        // FileProvider keeps each authority's roots (the app's dirs) for the process, while each test's app has
        // new dirs: a file of a later test would be outside the roots, and opening it would throw.
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
