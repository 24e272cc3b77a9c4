package com.valritix.mbcphone.push.xmldocs;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Registers this device for push: its id, name, push ids, notification state and versions.
 */
@Root(name = "R", strict = false)
public class DeviceInfoRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "register";

    @Attribute(name = "t")
    private String documentType = "push";

    @Attribute(name = "c", required = false)
    private String context = "";

    @Element(name = "p")
    public DeviceInfo deviceInfo = new DeviceInfo();

    @Root(strict = false)
    public static class DeviceInfo {
        @Attribute(name = "deviceId", required = false)
        public String deviceId;

        @Attribute(name = "deviceName", required = false)
        public String deviceName;

        /** 1 when the app may show notifications, else 0. */
        @Attribute(name = "notificationsState", required = false)
        public int notificationsState;

        @Attribute(name = "pushId", required = false)
        public String pushId;

        @Attribute(name = "pcpushId", required = false)
        public String pcpushId;

        @Attribute(name = "osName", required = false)
        public String osName;

        @Attribute(name = "osVersion", required = false)
        public String osVersion;

        @Attribute(name = "appVersion", required = false)
        public String appVersion;
    }
}
