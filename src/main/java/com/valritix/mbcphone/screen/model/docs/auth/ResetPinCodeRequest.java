package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Drops the PIN set for this device.
 */
@Root(name = "R", strict = false)
public class ResetPinCodeRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "pin";

    @Attribute(name = "t")
    private String documentType = "auth";

    @Attribute(name = "c", required = false)
    private String context = "reset";

    @Element(name = "p")
    public Data data = new Data();

    @Root(strict = false)
    public static class Data {
        @Attribute(name = "d")
        public String deviceId;
    }
}
