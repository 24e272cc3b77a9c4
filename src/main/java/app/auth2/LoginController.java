/*
 * Starts the confirmation-code step of login and holds loginState, which the auth callbacks read
 * when replies arrive. The constructor pulls the request sender and app context from the
 * application's DI component, which must already exist. sendConfirmationCode builds the request by
 * login stage and sends it with a ConfirmationCodeCallback bound to this controller.
 */
package app.auth2;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.LoginStage;
import com.valritix.mbcphone.screen.model.docs.auth.ConfirmationCodeRequest;
import com.valritix.mbcphone.screen.model.docs.auth.GetSignatireMethodsResponse;

import app.auth.SignatureMethodsCallback;
import app.di.AppComponent;
import app.inject.AppContextHolder;
import app.inject.RequestSender;
import lazy.LazyProvider;

public final class LoginController {

    public SignatureMethodsCallback loginState;
    public RequestSender requester;
    public AppContextHolder appContext;

    public LoginController() {
        AppComponent component = MBSClient.diComponent;
        requester = (RequestSender) ((LazyProvider) component.requestSenderProvider).get();
        appContext = (AppContextHolder) ((LazyProvider) component.appContextProvider).get();
    }

    public void sendConfirmationCode(String sessionId, GetSignatireMethodsResponse.SignatureType signatureType, String deviceId, LoginStage loginStage) {
        String type = "";
        String action = "";
        String title = "";

        // For example, AUTH with SMS gives type "code", title "auth" and action "sms", while AUTH
        // with any other signature type gives "etokenpass". CONFIRM_AUTH ignores the signature
        // type, and stages with no case keep all three strings empty.
        switch (loginStage) {
            case AUTH:
                type = "code";
                title = "auth";
                action = signatureType == GetSignatireMethodsResponse.SignatureType.SMS
                        ? "sms" : "etokenpass";
                break;
            case CONFIRM_AUTH:
                type = "start";
                title = "confirm";
                action = "user";
                break;
        }

        ConfirmationCodeRequest request = new ConfirmationCodeRequest(type, title, action);
        // The device id goes into a nested confirmInfo only for CONFIRM_AUTH; every other stage
        // sets the top-level profileUID.
        if (loginStage == LoginStage.CONFIRM_AUTH) {
            request.confirmInfo = new ConfirmationCodeRequest.ConfirmInfo();
            request.confirmInfo.profileUID = deviceId;
        } else {
            request.profileUID = deviceId;
        }
        request.userSessionId = sessionId;
        requester.send(request, new ConfirmationCodeCallback(this));
    }
}
