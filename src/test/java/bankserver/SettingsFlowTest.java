package bankserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valritix.mbcphone.screen.model.common.StepVerification;
import com.valritix.mbcphone.screen.model.docs.auth.SendDeviceMacRequest;
import com.valritix.mbcphone.screen.model.docs.auth.SendDeviceMacResponse;
import com.valritix.mbcphone.screen.model.docs.auth.SignInResponse;
import com.valritix.mbcphone.screen.model.docs.settings.ChangePasswordRequest;
import com.valritix.mbcphone.screen.model.docs.settings.ChangePasswordResponse;
import com.valritix.mbcphone.screen.model.docs.settings.MyDevicesRequest;
import com.valritix.mbcphone.screen.model.docs.settings.MyDevicesResponse;
import com.valritix.mbcphone.screen.model.docs.settings.SignaturesListForDocsRequest;
import com.valritix.mbcphone.screen.model.docs.settings.SignaturesListForDocsResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.xml.PasswordRecoveryHandler;

/** Security settings against the bank server stand-in through the app's requests and replies. */
public class SettingsFlowTest {

    private BankServer server;

    @Before
    public void startServer() throws Exception {
        server = ServerCalls.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A user without a second factor: password, then the device step ends the sign-in. */
    private ServerCalls signIn(String password) throws Exception {
        ServerCalls calls = new ServerCalls(server);
        SignInResponse response = SignInFlowTest.signIn(calls, "petrova", password);
        if (response == null || response.verification == null) {
            return null;
        }
        SendDeviceMacRequest mac = new SendDeviceMacRequest();
        mac.userSessionId = calls.sid;
        mac.deviceInfo.id = "device-0002";
        mac.deviceInfo.model = "Pixel 7";
        assertEquals(StepVerification.NONE, calls.doc(mac, SendDeviceMacResponse.class).verification.getNextStep());
        return calls;
    }

    @Test
    public void changedPasswordIsTheOneThatSignsIn() throws Exception {
        ServerCalls calls = signIn("Passw0rd");
        ChangePasswordRequest change = new ChangePasswordRequest();
        change.userSessionId = calls.sid;
        change.passwordInfo.currentPassword = "Passw0rd";
        change.passwordInfo.newPassword = "N3wSecret";
        ChangePasswordResponse changed = calls.doc(change, ChangePasswordResponse.class);
        assertEquals(StepVerification.NONE, changed.getNextStep());
        assertTrue(signIn("Passw0rd") == null);
        assertNotNull(signIn("N3wSecret"));
    }

    @Test
    public void devicesAndSignaturesOfTheUser() throws Exception {
        ServerCalls calls = signIn("Passw0rd");
        MyDevicesRequest devices = new MyDevicesRequest();
        devices.userSessionId = calls.sid;
        // The device bound in the bank's data, not the one signed in from.
        assertEquals("5a1e0c3d9b7f2468", calls.doc(devices, MyDevicesResponse.class).devices.get(0).uid);
        SignaturesListForDocsRequest signatures = new SignaturesListForDocsRequest("101");
        signatures.userSessionId = calls.sid;
        assertEquals("1", calls.doc(signatures, SignaturesListForDocsResponse.class).signatures.get(0).type);
    }

    @Test
    public void recoveredAccessAsksForANewPassword() throws Exception {
        ServerCalls calls = new ServerCalls(server);
        PasswordRecoveryHandler start = calls.legacy("allowed", "forgotpassword", "",
                "<p l=\"ivanov\" i=\"7701234567\"/>", new PasswordRecoveryHandler());
        assertTrue(start.allowOperation);
        PasswordRecoveryHandler wrong = calls.legacy("check", "forgotpassword", "",
                "<p ti=\"" + start.tempId + "\" a=\"Петрова\"/>", new PasswordRecoveryHandler());
        assertEquals("2", wrong.answerAttemptsNumber);
        PasswordRecoveryHandler right = calls.legacy("check", "forgotpassword", "",
                "<p ti=\"" + start.tempId + "\" a=\"смирнова\"/>", new PasswordRecoveryHandler());
        assertTrue(right.allowOperation);
        SignInResponse signIn = SignInFlowTest.signIn(calls, "ivanov", server.lastCode());
        assertEquals("1", signIn.verification.changePassword);
    }
}
