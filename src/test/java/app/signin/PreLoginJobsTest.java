package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.start.AppDriver;
import app.start.Views;

/** Jobs reached from the sign-in form without signing in: demo mode, remind login, change server, rates, news, map, about. */
@RunWith(RobolectricTestRunner.class)
public class PreLoginJobsTest {

    AppDriver app;

    @Before
    public void start() throws Exception {
        app = AppDriver.start().toSignInForm();
    }

    @After
    public void stop() {
        app.stop();
    }

    /** Whether the app started an activity or showed a dialog. */
    private boolean moved() {
        return shadowOf(app.activity).peekNextStartedActivity() != null
            || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
            || app.dialog() != null;
    }

    private String log() {
        return String.join("\n", app.server.log());
    }

    @Test
    public void signInFormNamesEveryButton() {
        String texts = app.texts();
        for (String word : new String[] {"Demo mode", "Forgot login or password?", "About app", "Offices and ATMs", "News",
            "Exchange rates", "Sign in"}) {
            assertTrue(word + " in\n" + texts, texts.contains(word));
        }
    }

    @Test
    public void demoModeSignsInAsDemo() throws Exception {
        // The bank's demo session needs no credentials: the login fields stay as they are (empty).
        app.click(R.id.label_demo);
        assertTrue(app.texts(), app.texts().contains("DEMO MODE"));
        app.press(DialogInterface.BUTTON_POSITIVE);
        app.until(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        assertTrue(log(), log().contains("auth/signin/demo") && log().contains("opened for demo"));
        assertEquals("MainScreenActivity", app.follow().getClass().getSimpleName());
    }

    @Test
    public void remindLoginShowsTheBanksPhones() throws Exception {
        app.click(R.id.label_remind_login_or_password);
        app.until(this::moved);
        app.follow();
        assertEquals("ContainerActivity", app.activity.getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("Access recovery") && app.texts().contains("+7 800 555-00-00"));
    }

    private SharedPreferences hosts() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ServiceLocator", 0);
    }

    @Test
    public void changeServerSavesTheNewAddress() throws Exception {
        app.click(R.id.label_change_server);
        assertTrue(app.texts(), app.texts().contains(app.server.url()));
        ((TextView) app.dialog().findViewById(R.id.inputText)).setText("https://bank2.example/sbns-mobile");
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://bank2.example/sbns-mobile", hosts().getString("SERVER_HOST", null));
    }

    @Test
    public void addTwoServersThenSwitchBetweenThemFromTheList() throws Exception {
        bankserver.BankServer other = bankserver.BankServer.start(0, java.nio.file.Paths.get("stubs/bankserver/bank.xml"));
        try {
            // Each server added is switched to at once; the stand-in's own address last.
            for (bankserver.BankServer server : new bankserver.BankServer[] {other, app.server}) {
                app.click(R.id.label_add_server);
                assertTrue(app.texts(), app.texts().contains("Add server"));
                ((TextView) app.dialog().findViewById(R.id.inputText)).setText(server == other ? other.url() + "/" : server.url());
                long asked = configs(server);
                androidx.fragment.app.Fragment form = form();
                app.press(DialogInterface.BUTTON_POSITIVE);
                // As a user would: on once the server was asked for its config and the sign-in form, redone with it, is back.
                assertTrue(app.until(() -> configs(server) > asked && form() != form && form().isResumed()));
                app.until(R.id.sign_in_btn);
            }
            assertTrue(other.log().toString(), other.log().toString().contains("config.xml"));
            assertEquals(app.server.url(), hosts().getString("SERVER_HOST", null));
            // "Change server" lists both (by host and port): the other one chosen.
            app.click(R.id.label_change_server);
            assertTrue(app.texts(), app.texts().contains(java.net.URI.create(other.url()).getAuthority())
                && app.texts().contains(java.net.URI.create(app.server.url()).getAuthority()));
            long asked = configs(other);
            app.tapRow(AppDriver.list(app.dialog().getWindow().getDecorView()), listRow(other.url()));
            // The chosen server's row shows the check mark.
            android.widget.CheckedTextView chosen = AppDriver.list(app.dialog().getWindow().getDecorView()).getLayoutManager()
                .findViewByPosition(listRow(other.url())).findViewById(R.id.host);
            assertTrue(chosen.isChecked() && chosen.getCheckMarkDrawable() != null);
            app.press(DialogInterface.BUTTON_POSITIVE);
            assertEquals(other.url(), hosts().getString("SERVER_HOST", null));
            // The app takes the bank's config from the chosen server again.
            assertTrue(app.until(() -> configs(other) > asked));
        } finally {
            other.stop();
        }
    }

    /** A server that doesn't answer: the sign-in screen names the network error's reason. */
    @Test
    public void aServerThatDoesNotAnswerIsReportedWithItsReason() throws Exception {
        bankserver.BankServer gone = bankserver.BankServer.start(0, java.nio.file.Paths.get("stubs/bankserver/bank.xml"));
        gone.stop();
        app.click(R.id.label_add_server);
        ((TextView) app.dialog().findViewById(R.id.inputText)).setText(gone.url());
        app.press(DialogInterface.BUTTON_POSITIVE);
        app.until(() -> app.texts().contains("Network error"));
        assertTrue(app.texts(), app.texts().contains("Network error: java.net.ConnectException"));
    }

    /** How many times the server was asked for its config. */
    private static long configs(bankserver.BankServer server) {
        return server.log().stream().filter(line -> line.contains("config.xml")).count();
    }

    /** The form in the sign-in screen's frame. */
    private androidx.fragment.app.Fragment form() {
        return ((androidx.fragment.app.FragmentActivity) app.activity).getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    /** The row of the host in the shown server list. */
    private int listRow(String host) {
        com.valritix.mbcphone.dialogs.SelectServerDialogFragment list = (com.valritix.mbcphone.dialogs.SelectServerDialogFragment)
            ((androidx.fragment.app.FragmentActivity) app.activity).getSupportFragmentManager().findFragmentByTag("SelectServerDialog");
        return list.hostsList.indexOf(host);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void ratesShowTheBanksRates() throws Exception {
        app.click(R.id.ratesBtn);
        app.until(this::moved);
        app.follow();
        app.idle();
        assertTrue(log(), log().contains("bank/exchangerates/"));
        assertTrue(app.texts(), app.texts().contains("USD") && app.texts().contains("94.8"));
        // the columns under their headings
        assertTrue(app.texts(), app.texts().contains("Buy\nCurrency code\nSell\n"));
        // USD rose, EUR fell: the buy marker points up, then turned down; clear of the code beside it
        int[] rise = marker("USD"), fall = marker("EUR");
        assertTrue(rise[0] < rise[1] && fall[0] > fall[1] && rise[2] == 0 && fall[2] == 0);
    }

    /** The buy marker in the code's row as the row draws it: its opaque pixels in the top half, the bottom half, the column by the code. */
    private int[] marker(String code) {
        TextView text = Views.text(app.activity.getWindow().getDecorView(), code);
        android.view.ViewGroup row = (android.view.ViewGroup) text.getParent();
        android.view.View arrow = row.findViewById(R.id.arrow_buy);
        android.graphics.Bitmap shot = Views.drawn(row);
        int[] count = new int[3];
        for (int x = arrow.getLeft(); x < text.getLeft(); x++) {
            for (int y = arrow.getTop(); y < arrow.getBottom(); y++) {
                if (android.graphics.Color.alpha(shot.getPixel(x, y)) > 0) {
                    count[x == text.getLeft() - 1 ? 2 : y < arrow.getTop() + arrow.getHeight() / 2 ? 0 : 1]++;
                }
            }
        }
        return count;
    }

    @Test
    public void newsOpensTheBankSite() throws Exception {
        // As a user would: the tap once the bank's config is loaded and the sign-in form, built with it, is resumed.
        assertTrue(app.until(() -> ((com.valritix.mbcphone.activities.AuthActivity) app.activity).isLoginFormOpened()
            && form() != null && form().isResumed()));
        app.click(R.id.newsBtn);
        // The form reloads the config, then starts the browser from its activity.
        assertTrue(log(), app.until(() -> shadowOf(app.activity).peekNextStartedActivity() != null));
        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(String.valueOf(intent.getData()), String.valueOf(intent.getData()).startsWith("https://bank.test/"));
    }

    @Test
    /** The offices and ATMs, on a map and in a list; an office opened from its row or its marker, and a route to it. */
    public void mapListsTheBanksOffices() throws Exception {
        // The device: a GPS with the app allowed to read it, and the Google Maps app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_LOCATION_GPS, true);
        android.location.LocationManager gps = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.content.ComponentName maps = new android.content.ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        android.content.IntentFilter routes = new android.content.IntentFilter(Intent.ACTION_VIEW);
        routes.addCategory(Intent.CATEGORY_DEFAULT);
        routes.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, routes);

        app.click(R.id.mapBtn);
        app.until(this::moved);
        app.follow();
        assertTrue(log(), log().contains("dictionary/office/") && log().contains("dictionary/atm/"));
        // Where the device is.
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(55.75);
        here.setLongitude(37.62);
        here.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(here);
        app.idle();

        // The list (its toggle beside Map's, as wide): a tap on the office's row shows its details, and the route goes to the maps app.
        int listWidth = app.activity.findViewById(R.id.btn_two).getWidth();
        assertTrue(listWidth > 0 && listWidth == app.activity.findViewById(R.id.btn_one).getWidth());
        // the Map / List tabs inset from the screen's edge as the other tab rows
        assertTrue(Views.insetFromTheEdge(app.activity.findViewById(R.id.btn_one)));
        app.click(R.id.btn_two);
        // each row: the office's name, its address under it
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Головной офис\nМосква, ул. Банковская, 1\nОтделение Таганское\n")));
        // the list's section header: its title, and its arrow beside it at the right
        android.view.View header = AppDriver.list(app.activity.getWindow().getDecorView()).getChildAt(0);
        assertTrue(header.findViewById(R.id.arrow).getLeft() > header.findViewById(R.id.title).getLeft());
        app.tapRow(AppDriver.list(app.activity.getWindow().getDecorView()), 1);
        assertTrue(app.texts(), app.texts().contains("Москва, ул. Банковская, 1") && app.texts().contains("пн-пт 9:00-18:00"));
        // Serves individuals and Serves companies 8dp from the line between them
        android.view.View line = Views.shown(app, R.id.divider_individual_entity);
        assertTrue(line.getTop() - Views.shown(app, R.id.working_individual).getBottom() >= app.dp(8)
                && Views.shown(app, R.id.working_entity).getTop() - line.getBottom() >= app.dp(8));
        Views.shown(app, R.id.build_route_btn).performClick();
        app.idle();
        Intent route = shadowOf(app.activity).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", route.getPackage());
        assertEquals("http://maps.google.com/maps?saddr=55.750000,37.620000&daddr=55.760100,37.618600", route.getDataString());

        // The map: a tap on the office's marker shows the same details.
        app.dialog().dismiss();
        app.click(R.id.btn_one);
        com.google.android.gms.maps.GoogleMap map = null;
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) app.activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof app.offices.OfficesFragment) {
                map = ((app.offices.SheetPage) ((app.offices.OfficesFragment) f).pagerAdapter.getPage(0)).markers.mapInstance;
            }
        }
        com.google.android.gms.maps.model.Marker office = null;
        for (com.google.android.gms.maps.model.Marker m : map.getMarkers()) {
            if ("Головной офис".equals(m.getTitle())) {
                office = m;
            }
        }
        assertTrue(map.tap(office));
        app.idle();
        assertTrue(app.texts(), app.dialog() != null && app.texts().contains("Москва, ул. Банковская, 1"));
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        app.click(R.id.label_about_app);
        app.until(this::moved);
        app.follow();
        assertTrue(app.texts(), app.texts().contains("4.7.2.049"));
        // the bank sends no about text: the body is the page the app ships
        assertEquals("file:///android_asset/about-ru.html", shadowOf((android.webkit.WebView) app.activity.findViewById(R.id.about_html)).getLastLoadedUrl());
        try (java.io.InputStream page = app.activity.getAssets().open("about-ru.html")) {
            assertTrue(new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("MBC Phone"));
        }
    }
}
