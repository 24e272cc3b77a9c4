package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Starts a password sign-in: the server answers with its SRP values for the login.
 */
@Root(name = "R", strict = false)
public class PreLoginRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "prelogin";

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
        @Attribute(name = "d")
        public String deviceId;
    }

    public PreLoginRequest(String login, String deviceId) {
        credentials.login = login;
        credentials.deviceId = deviceId;
    }
}
