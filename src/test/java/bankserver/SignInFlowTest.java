package bankserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.common.StepVerification;
import com.valritix.mbcphone.screen.model.docs.auth.CheckConfirmationCodeRequest;
import com.valritix.mbcphone.screen.model.docs.auth.CheckConfirmationCodeResponse;
import com.valritix.mbcphone.screen.model.docs.auth.ConfirmationCodeRequest;
import com.valritix.mbcphone.screen.model.docs.auth.ConfirmationCodeResponse;
import com.valritix.mbcphone.screen.model.docs.auth.CreatePinCodeRequest;
import com.valritix.mbcphone.screen.model.docs.auth.CreatePinCodeResponse;
import com.valritix.mbcphone.screen.model.docs.auth.GetAvailableAccessRequest;
import com.valritix.mbcphone.screen.model.docs.auth.GetAvailableAccessResponse;
import com.valritix.mbcphone.screen.model.docs.auth.GetSignatireMethodsRequest;
import com.valritix.mbcphone.screen.model.docs.auth.GetSignatireMethodsResponse;
import com.valritix.mbcphone.screen.model.docs.auth.PreLoginRequest;
import com.valritix.mbcphone.screen.model.docs.auth.PreLoginResponse;
import com.valritix.mbcphone.screen.model.docs.auth.ResetPinCodeRequest;
import com.valritix.mbcphone.screen.model.docs.auth.SendDeviceMacRequest;
import com.valritix.mbcphone.screen.model.docs.auth.SendDeviceMacResponse;
import com.valritix.mbcphone.screen.model.docs.auth.SignInAsDemoRequest;
import com.valritix.mbcphone.screen.model.docs.auth.SignInRequest;
import com.valritix.mbcphone.screen.model.docs.auth.SignInResponse;
import com.valritix.mbcphone.screen.model.docs.auth.SigninByPinRequest;
import com.valritix.mbcphone.screen.model.docs.auth.SigninByPinResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.session.SessionUtils;
import app.xml.BaseXmlHandler;
import auth.SrpClient;
import com.valritix.mbcphone.structures.Errors;

/**
 * Sign-in against the bank server stand-in through the app's requests, its SRP client and its reply
 * classes: password (SRP) and SMS code, a wrong password, the demo sign-in, PIN, expiry and logout.
 */
public class SignInFlowTest {

    private static final String DEVICE = "device-0001";
    private static BankServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerCalls.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** PreLogin, then SignIn with the 2048-bit SRP proof the app computes (MultiHolder's order). */
    static SignInResponse signIn(ServerCalls calls, String login, String password) throws Exception {
        PreLoginResponse pre = calls.doc(new PreLoginRequest(login, DEVICE), PreLoginResponse.class);
        SrpClient client = new SrpClient(pre.salt, pre.bBytes, true);
        String proof = client.computeSessionKey(pre.login, password);
        String publicValue = SrpClient.toEvenHex(client, client.publicKey);
        SignInResponse response = calls.doc(new SignInRequest(login, pre.preLoginId, DEVICE, proof, publicValue), SignInResponse.class);
        if (response != null && response.verification != null) {
            calls.sid = response.verification.sessionId;
        }
        return response;
    }

    private static SendDeviceMacResponse deviceStep(ServerCalls calls) throws Exception {
        SendDeviceMacRequest mac = new SendDeviceMacRequest();
        mac.userSessionId = calls.sid;
        mac.deviceInfo.id = DEVICE;
        mac.deviceInfo.model = "Robolectric";
        return calls.doc(mac, SendDeviceMacResponse.class);
    }

    private static CheckConfirmationCodeResponse checkCode(ServerCalls calls, String profile, String code) throws Exception {
        CheckConfirmationCodeRequest check = new CheckConfirmationCodeRequest("code", "auth", "send");
        check.userSessionId = calls.sid;
        check.profileUID = profile;
        check.info.code = code;
        return calls.doc(check, CheckConfirmationCodeResponse.class);
    }

    /** The whole password sign-in of a user with an SMS second factor. */
    static void signInWithCode(ServerCalls calls, BankServer server) throws Exception {
        signIn(calls, "ivanov", "Secret#1");
        deviceStep(calls);
        GetSignatireMethodsRequest methods = new GetSignatireMethodsRequest("code", "auth", "cryptoprofiles");
        methods.userSessionId = calls.sid;
        String profile = calls.doc(methods, GetSignatireMethodsResponse.class).signatures.get(0).id;
        ConfirmationCodeRequest ask = new ConfirmationCodeRequest("code", "auth", "sms");
        ask.userSessionId = calls.sid;
        ask.profileUID = profile;
        calls.doc(ask, ConfirmationCodeResponse.class);
        checkCode(calls, profile, server.lastCode());
    }

    @Test
    public void passwordSignInWithSmsCodeOpensTheSession() throws Exception {
        ServerCalls calls = new ServerCalls(server);
        SignInResponse signIn = signIn(calls, "ivanov", "Secret#1");
        assertNotNull(signIn.verification.sessionId);
        assertEquals(StepVerification.MAC, signIn.verification.getNextStep());

        SendDeviceMacResponse mac = deviceStep(calls);
        assertEquals(StepVerification.SMS, mac.verification.getNextStep());
        assertEquals("1", mac.verification.pcInternal);

        GetSignatireMethodsRequest methods = new GetSignatireMethodsRequest("code", "auth", "cryptoprofiles");
        methods.userSessionId = calls.sid;
        GetSignatireMethodsResponse.SignatureConfirmation sms =
                calls.doc(methods, GetSignatireMethodsResponse.class).signatures.get(0);
        assertEquals(GetSignatireMethodsResponse.SignatureType.SMS, sms.getSignatureType());

        ConfirmationCodeRequest ask = new ConfirmationCodeRequest("code", "auth", "sms");
        ask.userSessionId = calls.sid;
        ask.profileUID = sms.id;
        ConfirmationCodeResponse sent = calls.doc(ask, ConfirmationCodeResponse.class);
        assertNotNull(sent.info.name);
        assertNull(sent.confiramationInfoDbo);
        String code = server.lastCode();
        assertTrue(server.log().stream().anyMatch(line -> line.contains("CODE " + code)));

        GetAvailableAccessRequest early = new GetAvailableAccessRequest();
        early.userSessionId = calls.sid;
        assertNull(calls.doc(early, GetAvailableAccessResponse.class));

        String wrong = code.equals("000000") ? "111111" : "000000";
        CheckConfirmationCodeResponse refused = checkCode(calls, sms.id, wrong);
        assertFalse(refused.info.isConfirmed());
        assertEquals(2, refused.info.getAttempts());
        assertTrue(checkCode(calls, sms.id, code).info.isConfirmed());

        GetAvailableAccessRequest access = new GetAvailableAccessRequest();
        access.userSessionId = calls.sid;
        GetAvailableAccessResponse granted = calls.doc(access, GetAvailableAccessResponse.class);
        // A device the bank doesn't know (bank.xml binds ivanov's 5a1e0c3d9b7f2468): signed in unbound.
        assertEquals(2, granted.accessState.access);
        assertEquals(2, granted.userDelegatesInfo.customerBindingInfos.size());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        ServerCalls calls = new ServerCalls(server);
        SignInResponse response = signIn(calls, "ivanov", "not-the-password");
        assertTrue(response == null || response.verification == null);
        assertNull(calls.sid);
    }

    @Test
    public void demoSignInNeedsNoFurtherStep() throws Exception {
        ServerCalls calls = new ServerCalls(server);
        SignInResponse response = calls.doc(new SignInAsDemoRequest("demo", "demo", DEVICE), SignInResponse.class);
        assertEquals(StepVerification.NONE, response.verification.getNextStep());
        calls.sid = response.verification.sessionId;
        GetAvailableAccessRequest access = new GetAvailableAccessRequest();
        access.userSessionId = calls.sid;
        assertNotNull(calls.doc(access, GetAvailableAccessResponse.class).accessState);
    }

    @Test
    public void pinSignsInOnItsDeviceUntilReset() throws Exception {
        ServerCalls calls = new ServerCalls(server);
        signInWithCode(calls, server);
        CreatePinCodeRequest create = new CreatePinCodeRequest();
        create.userSessionId = calls.sid;
        create.pin.pinHash = SessionUtils.sha512Hex("12345", DEVICE);
        assertTrue(calls.doc(create, CreatePinCodeResponse.class).result.isResultSuccess());

        ServerCalls pinCalls = new ServerCalls(server);
        SigninByPinRequest wrong = new SigninByPinRequest();
        wrong.pin.deviceId = DEVICE;
        wrong.pin.hash = SessionUtils.sha512Hex("54321", DEVICE);
        wrong.pin.authType = "PIN";
        DocumentError error = pinCalls.error(wrong);
        assertEquals("P704", error.message.code);

        SigninByPinRequest right = new SigninByPinRequest();
        right.pin.deviceId = DEVICE;
        right.pin.hash = SessionUtils.sha512Hex("12345", DEVICE);
        right.pin.authType = "PIN";
        SigninByPinResponse byPin = pinCalls.doc(right, SigninByPinResponse.class);
        assertEquals(StepVerification.NONE, byPin.verification.getNextStep());

        ResetPinCodeRequest reset = new ResetPinCodeRequest();
        reset.data.deviceId = DEVICE;
        pinCalls.doc(reset, SigninByPinResponse.class);
        assertEquals("P709", pinCalls.error(right).message.code);
    }

    @Test
    public void expiredOrClosedSessionIsRefusedWithS103() throws Exception {
        ServerCalls calls = new ServerCalls(server);
        signInWithCode(calls, server);
        assertTrue(calls.legacy("dictionary", "filter", "user", "", new BaseXmlHandler()).results.isEmpty());
        calls.legacy("auth", "closesession", "", "", new BaseXmlHandler());
        Errors closed = (Errors) calls.legacy("dictionary", "account", "user", "", new BaseXmlHandler()).results.get(0);
        assertEquals("S103", closed.code);

        ServerCalls other = new ServerCalls(server);
        signInWithCode(other, server);
        server.expireSessions();
        Errors expired = (Errors) other.legacy("dictionary", "account", "user", "", new BaseXmlHandler()).results.get(0);
        assertEquals("S103", expired.code);
    }
}
