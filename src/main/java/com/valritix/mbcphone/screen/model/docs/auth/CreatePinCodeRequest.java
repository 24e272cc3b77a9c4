package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Sets this device's PIN for the signed-in user.
 */
@Root(name = "R", strict = false)
public class CreatePinCodeRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "pin";

    @Attribute(name = "t")
    private String documentType = "auth";

    @Attribute(name = "c", required = false)
    private String context = "create";

    @Element(name = "p")
    public Pin pin = new Pin();

    @Root(strict = false)
    public static class Pin {
        @Attribute(name = "h")
        public String pinHash;
    }
}
