package com.valritix.mbcphone.push.xmldocs;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The outcome of a device registration: result "1" means registered; a warning may come with it.
 */
@Root(strict = false)
public class DeviceInfoResponse extends BaseDocument {

    @Element(name = "registration", required = false)
    public RegistrationInfo registrationInfo;

    @Root(strict = false)
    public static class RegistrationInfo {
        @Attribute(name = "result", required = false)
        public String registrationResult;

        @Attribute(name = "warning", required = false)
        public String warningText;
    }
}
