package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Tells the server which device signs in.
 */
@Root(name = "R", strict = false)
public class SendDeviceMacRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "device";

    @Attribute(name = "t")
    private String documentType = "auth";

    @Attribute(name = "c", required = false)
    private String context = "mac";

    @Element(name = "p")
    public DeviceInfo deviceInfo = new DeviceInfo();

    @Root(strict = false)
    public static class DeviceInfo {
        @Attribute(name = "id")
        public String id;
        @Attribute(name = "ip", required = false)
        public String ip;
        @Attribute(name = "mac", required = false)
        public String mac;
        @Attribute(name = "apv", required = false)
        public String apv;
        @Attribute(name = "osv", required = false)
        public String osv;
        @Attribute(name = "osvk", required = false)
        public String osvk;
        @Attribute(name = "pn", required = false)
        public String pn;
        @Attribute(name = "apc", required = false)
        public String apc;
        @Attribute(name = "model", required = false)
        public String model;
        @Attribute(name = "termsDate", required = false)
        public String termsDate;
    }
}
