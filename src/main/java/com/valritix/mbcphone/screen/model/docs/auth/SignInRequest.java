package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Signs in with the SRP proof of the password: login, the pre-login id, the device, the proof M and
 * the client's public value A.
 */
@Root(name = "R", strict = false)
public class SignInRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "signin";

    @Attribute(name = "t")
    private String documentType = "auth";

    @Attribute(name = "c", required = false)
    private String context = "";

    @Element(name = "p")
    public Credentials credentials = new Credentials();

    @Root(strict = false)
    public static class Credentials {
        @Attribute(name = "l")
        public String login;
        @Attribute(name = "i")
        public String preLoginId;
        @Attribute(name = "d")
        public String deviceId;
        @Attribute(name = "m")
        public String proof;
        @Attribute(name = "a")
        public String publicValue;
    }

    public SignInRequest(String login, String preLoginId, String deviceId, String proof, String publicValue) {
        credentials.login = login;
        credentials.preLoginId = preLoginId;
        credentials.deviceId = deviceId;
        credentials.proof = proof;
        credentials.publicValue = publicValue;
    }
}
