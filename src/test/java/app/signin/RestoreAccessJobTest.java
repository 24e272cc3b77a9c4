package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.start.AppDriver;
import app.start.Views;

/**
 * Restoring access where the bank allows it in the app (restoreAuthAccess recoveryEnabled 1): its run with a
 * question the user chose in the app is the end of SecurityJobsTest's control question test (restoreAccess below); here, its refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreAccessJobTest {

    AppDriver app;

    @After
    public void stop() {
        app.stop();
    }

    private static String log(AppDriver app) {
        return String.join("\n", app.server.log());
    }

    /**
     * From the sign-in form: "Restore access", login and INN, the control question shown, a wrong answer refused with
     * the bank's word, the right one, then, its time run out, "Send the SMS again": the new one-time password the bank
     * "sent" signs in with the restored login.
     */
    public static void restoreAccess(AppDriver app, String login, String inn, String question, String answer) throws Exception {
        // Frames only as the clock moves (AppDriver.idle moves it): the one-time password's countdown (minutes long)
        // would otherwise be run through frame by frame at once.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        app.click(R.id.label_remind_login_or_password);
        app.until(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        android.app.Activity signIn = app.activity;
        android.content.Intent request = shadowOf(signIn).peekNextStartedActivity();
        app.follow();
        app.type(R.id.login, login).type(R.id.inn, inn).click(R.id.action_button);
        app.until(() -> log(app).contains("allowed/forgotpassword"));
        assertTrue(app.texts() + log(app), app.until(R.id.answer));
        assertTrue(app.texts(), app.texts().contains(question));
        app.type(R.id.answer, answer + "?").click(R.id.action_button);
        assertTrue(app.texts(), app.until(() -> app.dialog() != null && app.texts().contains("Неверный ответ")));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        app.type(R.id.answer, answer).click(R.id.action_button);
        assertTrue(app.texts(), app.until(R.id.pwd));
        // The ring counts down the sign-in code's time (restoreAuthAccess recoveryTimeout, as smscrypto passTimeToLive)
        // before "Send the SMS again" is offered.
        com.valritix.mbcphone.view.styled.CircularTimeProgress ring = app.activity.findViewById(R.id.circle_timer);
        assertTrue(ring.getProgress() + " of " + ring.getTotalSeconds(), ring.getTotalSeconds() == 300 && Math.round(ring.getProgress()) > 0);
        assertEquals(android.view.View.VISIBLE, app.activity.findViewById(R.id.label_code_action_time).getVisibility());
        assertEquals(android.view.View.GONE, app.activity.findViewById(R.id.btn_code_action).getVisibility());
        float left = ring.getProgress();
        app.idle();
        assertTrue(ring.getProgress() + " after " + left, ring.getProgress() < left);
        // Once that time has run out, "Send the SMS again" gets a new password and the ring counts down again.
        String first = app.server.lastCode();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(301, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(app.until(R.id.btn_code_action));
        app.click(R.id.btn_code_action);
        assertTrue(log(app), app.until(() -> !first.equals(app.server.lastCode())));
        assertTrue(app.texts(), app.until(R.id.label_code_action_time));
        ring = app.activity.findViewById(R.id.circle_timer);
        left = ring.getProgress();
        app.idle();
        assertTrue(ring.getProgress() + " after " + left, Math.round(left) > 0 && ring.getProgress() < left);
        String password = app.server.lastCode();
        app.type(R.id.pwd, password).click(R.id.action_button);
        app.until(() -> app.activity.isFinishing());
        android.content.Intent result = shadowOf(app.activity).getResultIntent();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(app.activity).getResultCode());
        assertEquals(login, result.getStringExtra("Login"));
        assertEquals(password, result.getStringExtra("Password"));
        // Back on the sign-in form, the new login and password sign in at once (the bank asks for a new password next).
        app.activity = signIn;
        shadowOf(signIn).receiveResult(request, android.app.Activity.RESULT_OK, result);
        assertTrue(app.until(() -> log(app).contains("opened for " + login)));
    }

    @Test
    public void aLoginWithAnotherCustomersInnIsRefused() throws Exception {
        app = AppDriver.start(AppDriver.bank("<i n=\"recoveryEnabled\" v=\"0\"/>", "<i n=\"recoveryEnabled\" v=\"1\"/>")).toSignInForm();
        app.click(R.id.label_remind_login_or_password);
        app.until(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        app.follow();
        assertTrue(app.texts(), Views.texts(app.activity.findViewById(R.id.toolbar)).contains("Restore access"));
        app.type(R.id.login, "ivanov").type(R.id.inn, "7709999999").click(R.id.action_button);
        assertTrue(app.texts(), app.until(() -> app.dialog() != null && app.texts().contains("не найден")));
        assertTrue(app.activity.findViewById(R.id.answer) == null);
    }
}
