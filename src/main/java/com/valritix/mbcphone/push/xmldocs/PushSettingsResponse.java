package com.valritix.mbcphone.push.xmldocs;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This device's push settings ("1" is on): push at all, registration, info pushes, login codes by push, and
 * the texts to show about them.
 */
@Root(strict = false)
public class PushSettingsResponse extends BaseDocument {

    @Element(name = "settings", required = false)
    public PushSettingsInfo pushSettingsInfo;

    @Root(strict = false)
    public static class PushSettingsInfo {
        @Attribute(name = "pushOn", required = false)
        public String pushOn;

        @Attribute(name = "registrationState", required = false)
        public String registrationState;

        @Attribute(name = "infoPushOn", required = false)
        public String infoPushOn;

        @Attribute(name = "authCodePushOn", required = false)
        public String authCodePushOn;

        @Attribute(name = "infoPushActivatedText", required = false)
        public String infoPushActivatedText;

        @Attribute(name = "authCodePushDisabledWarningText", required = false)
        public String authCodePushDisabledWarningText;
    }
}
