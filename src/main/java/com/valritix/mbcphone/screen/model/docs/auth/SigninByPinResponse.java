package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.StepVerification;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The server's answer to a PIN or fingerprint sign-in: the session and what it asks for next.
 */
@Root(strict = false)
public class SigninByPinResponse extends BaseDocument {

    @Element(name = "verification", required = false)
    public Verification verification;

    @Root(strict = false)
    public static class Verification {
        @Attribute(name = "sessionId", required = false)
        public String sessionId;
        @Attribute(name = "allowTouchIdForUser", required = false)
        public String allowTouchIdForUser;
        @Attribute(name = "confirmAuth", required = false)
        public String confirmAuth;
        @Attribute(name = "changePassword", required = false)
        public String changePassword;
        @Attribute(name = "nextStep", required = false)
        public String nextStep;

        public StepVerification getNextStep() {
            return StepVerification.of(nextStep);
        }
    }
}
