package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.start.AppDriver;

/** Jobs A1 and A2: the app's start up to its sign-in form, and signing in with login and password. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    AppDriver app;

    @Before
    public void start() throws Exception {
        app = AppDriver.start();
        app.press(DialogInterface.BUTTON_POSITIVE);
        app.until(R.id.sign_in_btn);
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void acceptedTermsLoadTheBanksConfigAndShowTheSignInForm() {
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.sign_in_btn).getVisibility());
        String log = String.join("\n", app.server.log());
        assertTrue(log, log.contains("config.xml") && log.contains("init/versions/") && log.contains("dictionary/localization/"));
    }
}
