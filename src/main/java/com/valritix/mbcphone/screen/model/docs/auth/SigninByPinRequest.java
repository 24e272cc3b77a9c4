package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Signs in with the PIN hash, or with the stored hash for a fingerprint sign-in.
 */
@Root(name = "R", strict = false)
public class SigninByPinRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "signin";

    @Attribute(name = "t")
    private String documentType = "auth";

    @Attribute(name = "c", required = false)
    private String context = "pin";

    @Element(name = "p")
    public Pin pin = new Pin();

    @Root(strict = false)
    public static class Pin {
        @Attribute(name = "d")
        public String deviceId;
        @Attribute(name = "h")
        public String hash;
        @Attribute(name = "a")
        public String authType;
    }
}
