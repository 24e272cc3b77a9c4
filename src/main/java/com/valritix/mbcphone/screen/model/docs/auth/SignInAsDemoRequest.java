package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Signs in with plain credentials (the demo login).
 */
@Root(name = "R", strict = false)
public class SignInAsDemoRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "signin";

    @Attribute(name = "t")
    private String documentType = "auth";

    @Attribute(name = "c", required = false)
    private String context = "demo";

    @Element(name = "p")
    public Credentials credentials = new Credentials();

    @Root(strict = false)
    public static class Credentials {
        @Attribute(name = "l")
        public String login;
        @Attribute(name = "w", required = false)
        public String password;
        @Attribute(name = "d")
        public String deviceId;
    }

    public SignInAsDemoRequest(String login, String password, String deviceId) {
        credentials.login = login;
        credentials.password = password;
        credentials.deviceId = deviceId;
    }
}
