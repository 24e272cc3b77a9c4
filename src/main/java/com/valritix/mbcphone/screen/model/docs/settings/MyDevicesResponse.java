package com.valritix.mbcphone.screen.model.docs.settings;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The devices bound to the user.
 */
@Root(strict = false)
public class MyDevicesResponse extends BaseDocument {

    @ElementList(name = "devices", entry = "d", required = false)
    public List<Device> devices;

    @Root(name = "d", strict = false)
    public static class Device {
        @Attribute(name = "uid")
        public String uid;
        @Attribute(name = "name", required = false)
        public String name;
        @Attribute(name = "imei")
        public String imei;
        @Attribute(name = "created", required = false)
        public String created;
    }
}
