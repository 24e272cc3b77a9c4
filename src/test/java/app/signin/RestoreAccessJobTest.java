package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.valritix.mbcphone.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.start.AppDriver;

/** Job A9 where the bank allows restoring access in the app (restoreAuthAccess recoveryEnabled 1). */
@RunWith(RobolectricTestRunner.class)
public class RestoreAccessJobTest {

    AppDriver app;

    @Before
    public void start() throws Exception {
        Path bank = Files.createTempFile("bank", ".xml");
        Files.writeString(bank, Files.readString(Paths.get("stubs/bankserver/bank.xml"))
            .replace("<i n=\"recoveryEnabled\" v=\"0\"/>", "<i n=\"recoveryEnabled\" v=\"1\"/>"));
        app = AppDriver.start(bank).toSignInForm();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void restoreAccessWithLoginInnAndAnswer() throws Exception {
        app.click(R.id.label_remind_login_or_password);
        app.until(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        android.app.Activity signIn = app.activity;
        android.content.Intent request = shadowOf(signIn).peekNextStartedActivity();
        app.follow();
        app.type(R.id.login, "ivanov").type(R.id.inn, "7701234567").click(R.id.action_button);
        app.until(() -> String.join("\n", app.server.log()).contains("allowed/forgotpassword"));
        assertTrue(app.texts() + String.join("\n", app.server.log()), app.until(R.id.answer));
        app.type(R.id.answer, "Смирнова").click(R.id.action_button);
        app.until(() -> String.join("\n", app.server.log()).contains("check/forgotpassword"));
        assertTrue(app.texts(), app.until(R.id.pwd));
        String password = app.server.lastCode();
        app.type(R.id.pwd, password).click(R.id.action_button);
        app.until(() -> app.activity.isFinishing());
        android.content.Intent result = shadowOf(app.activity).getResultIntent();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(app.activity).getResultCode());
        assertEquals("ivanov", result.getStringExtra("Login"));
        assertEquals(password, result.getStringExtra("Password"));
        // Back on the sign-in form, the new login and password sign in at once (the server goes on to the SMS code).
        app.activity = signIn;
        shadowOf(signIn).receiveResult(request, android.app.Activity.RESULT_OK, result);
        assertTrue(app.until(() -> String.join("\n", app.server.log()).contains("opened for ivanov")));
    }
}
