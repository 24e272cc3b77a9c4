package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.MainScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.start.AppDriver;
import app.start.Views;

/** The app's start up to its sign-in form, and signing in with login and password. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    AppDriver app;

    @Before
    public void start() throws Exception {
        app = AppDriver.start().toSignInForm();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void acceptedTermsLoadTheBanksConfigAndShowTheSignInForm() {
        assertTrue(app.activity.getApplication() instanceof com.valritix.mbcphone.application.MBSClient);
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.sign_in_btn).getVisibility());
        // the links under the form line up with it: About app starts where Set PIN does
        assertEquals(Views.textLeft(app.activity.findViewById(R.id.set_pin)), Views.textLeft(app.activity.findViewById(R.id.label_about_app)));
        // Offices and ATMs, News and Exchange rates 16dp in, as the fields and Sign in
        for (int button : new int[] {R.id.mapBtn, R.id.newsBtn, R.id.ratesBtn}) {
            assertTrue(Views.textLeft(app.activity.findViewById(button)) >= app.dp(16));
        }
        String log = String.join("\n", app.server.log());
        assertTrue(log, log.contains("config.xml") && log.contains("init/versions/") && log.contains("dictionary/localization/"));
    }

    @Test
    public void signInWithPasswordAndSmsCodeOpensTheMainScreen() throws Exception {
        app.type(R.id.login, "ivanov").type(R.id.pwd, "Secret#1");
        // the password is typed masked
        assertTrue(((android.widget.TextView) app.activity.findViewById(R.id.pwd)).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        app.click(R.id.sign_in_btn);
        assertTrue(app.until(R.id.code));
        app.type(R.id.code, app.server.lastCode());
        app.until(() -> org.robolectric.Shadows.shadowOf(app.activity).peekNextStartedActivity() != null);
        assertEquals(MainScreenActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(app.activity).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(app.server.log().toString().contains("auth/access/available"));
    }

    @Test
    public void aWrongPasswordIsRefusedAndNoCodeIsSent() throws Exception {
        app.type(R.id.login, "ivanov").type(R.id.pwd, "wrong").click(R.id.sign_in_btn);
        app.until(() -> app.dialog() != null);
        assertTrue(app.dialog() != null);
        assertTrue(app.server.lastCode() == null);
        assertTrue(app.activity.findViewById(R.id.code) == null);
    }
}
