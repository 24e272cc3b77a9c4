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

/** Jobs reached from the sign-in form without signing in: A3, A9, A10, J1, N3, N4, N5. */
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
        for (String word : new String[] {"Demo mode", "Remind login or password", "About app", "Offices and atms", "News",
            "Currency rates", "Sign in"}) {
            assertTrue(word + " in\n" + texts, texts.contains(word));
        }
    }

    @Test
    public void a3DemoModeSignsInAsDemo() throws Exception {
        // The bank's demo session needs no credentials: the login fields stay as they are (empty).
        app.click(R.id.label_demo);
        assertTrue(app.texts(), app.texts().contains("DEMO MODE"));
        app.press(DialogInterface.BUTTON_POSITIVE);
        app.until(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        assertTrue(log(), log().contains("auth/signin/demo") && log().contains("opened for demo"));
        assertEquals("MainScreenActivity", app.follow().getClass().getSimpleName());
    }

    @Test
    public void a9RemindLoginShowsTheBanksPhones() throws Exception {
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
    public void a10ChangeServerSavesTheNewAddress() throws Exception {
        app.click(R.id.label_change_server);
        assertTrue(app.texts(), app.texts().contains(app.server.url()));
        ((TextView) app.dialog().findViewById(R.id.inputText)).setText("https://bank2.example/sbns-mobile");
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://bank2.example/sbns-mobile", hosts().getString("SERVER_HOST", null));
    }

    @Test
    public void a10AddServerAddsItToTheList() throws Exception {
        app.click(R.id.label_add_server);
        assertTrue(app.texts(), app.texts().contains("Dialog add server title"));
        ((TextView) app.dialog().findViewById(R.id.inputText)).setText("https://bank3.example/sbns-mobile/");
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(String.valueOf(hosts().getAll()),
            hosts().getStringSet("HOSTS_LIST", null).contains("https://bank3.example/sbns-mobile"));
    }

    @Test
    public void j1RatesShowTheBanksRates() throws Exception {
        app.click(R.id.ratesBtn);
        app.until(this::moved);
        app.follow();
        app.idle();
        assertTrue(log(), log().contains("bank/exchangerates/"));
        assertTrue(app.texts(), app.texts().contains("USD") && app.texts().contains("94.8"));
    }

    @Test
    public void n3NewsOpensTheBankSite() throws Exception {
        app.click(R.id.newsBtn);
        app.until(this::moved);
        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(String.valueOf(intent.getData()), String.valueOf(intent.getData()).startsWith("https://bank.test/"));
    }

    @Test
    public void n4MapListsTheBanksOffices() throws Exception {
        app.click(R.id.mapBtn);
        app.until(this::moved);
        app.follow();
        assertTrue(log(), log().contains("dictionary/office/") && log().contains("dictionary/atm/"));
        assertTrue(app.texts(), app.texts().contains("Головной офис"));
    }

    @Test
    public void n5AboutShowsTheVersion() throws Exception {
        app.click(R.id.label_about_app);
        app.until(this::moved);
        app.follow();
        assertTrue(app.texts(), app.texts().contains("4.7.2.049"));
    }
}
