package com.valritix.mbcphone.push.xmldocs;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Turns info pushes on ("1") or off for this device's push id.
 */
@Root(name = "R", strict = false)
public class SetInfoPushRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "setinfo";

    @Attribute(name = "t")
    private String documentType = "push";

    @Attribute(name = "c", required = false)
    private String context = "";

    @Element(name = "p")
    public SettingInfo settingInfo = new SettingInfo();

    @Root(strict = false)
    public static class SettingInfo {
        @Attribute(name = "uid", required = false)
        public String pushUID;

        @Attribute(name = "value", required = false)
        public String settingValue;
    }
}
